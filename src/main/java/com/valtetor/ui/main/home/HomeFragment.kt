/*
 * Builds the home screen: once the view exists it wires click handlers, attaches list adapters
 * that start empty, asks HomeViewModel for categories, popular brands and a first page of
 * products, and then observes the view model's LiveData so each result refills its adapter.
 * Product results arrive as a JSON string, and its "products" array replaces the grid's data.
 * Adapters call back into the public methods here to open search, show a product detail sheet or
 * add to cart, and the cart-result observers are attached only on the first add-to-cart call. The
 * remaining helpers start other activities, with My Orders gated on stored user data and paid
 * membership.
 */
package com.valtetor.ui.main.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.home.BrandsAdapter
import com.valtetor.adapter.main.home.CircleCategoriesAdapter
import com.valtetor.adapter.main.search.SsProductAdapter
import com.valtetor.base.AIApplication
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.bottomsheet.main.home.ProductDetailsBottomSheet
import com.valtetor.data.model.data.BrandData
import com.valtetor.data.model.data.CategoryData
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.profile.CargoFeeActivity
import com.valtetor.ui.main.profile.ContactUsActivity
import com.valtetor.ui.main.profile.HowItWorksActivity
import com.valtetor.ui.main.profile.orders.MyOrdersActivity
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.home.HomeViewModel
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONArray
import org.json.JSONObject

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {
    companion object {
        fun newInstance() = HomeFragment()
    }
    /**
     * Assigned only when the brands LiveData delivers, so reading it earlier throws
     * UninitializedPropertyAccessException; categories below follows the same rule.
     */
    private lateinit var brands: List<BrandData>
    private lateinit var brandsAdapter: BrandsAdapter
    private lateinit var productAdapter: SsProductAdapter
    private lateinit var circleCategoriesAdapter: CircleCategoriesAdapter
    /**
     * Replaced each time an item is added to the cart; its second button also dismisses
     * bottomSheetFragment, which openDetailBottomSheet must have set first.
     */
    private lateinit var successSheetFragment: TwoButtonBottomSheet
    private lateinit var bottomSheetFragment: ProductDetailsBottomSheet
    private lateinit var categories: List<CategoryData>
    /**
     * Read once in onViewCreated from AppPreferences; null shows the upgrade banner and makes My
     * Orders show the unauthorized popup.
     */
    private var userData: CurrentUserData? = null
    // Counts resumes; after the first one the search bar is moved back into place.
    @get:JvmName("getA")
    @set:JvmName("setA")
    var resumeCount: Int = 0
    /**
     * Ensures the cart observers are registered only once per fragment instance, however many
     * items are added.
     */
    private var addToCartObserved: Boolean = false
    /**
     * Starts empty and is handed to productAdapter when the adapter is built, then swapped for
     * each search response's array.
     */
    private var jsonResult = JSONArray()
    /**
     * viewModels() scopes the view model to this fragment, so it outlives a recreated view.
     */
    private val viewModel: HomeViewModel by viewModels()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped because the count is still 0. Example: the search field is
        // tapped, rlSearch slides to -100 and SearchActivity opens; on return resumeCount is 1, so
        // rlSearch is moved back to 0 over 10 ms.
        if (resumeCount != 0){
            val animatorSet = AnimatorSet()
            val animator = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.rlSearch), "translationY", 0f)
            animator.duration = 10
            animator.start()

            animatorSet.playSequentially(
                animator,
            )
        }

        resumeCount+=1
        // Clears the category stored by goToSearchFromCategory, so it stays set only until the
        // home screen resumes again.
        AIApplication.lastSelectedCategory = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the adapters exist; requireView() is valid here because onCreateView has
        // already returned the inflated layout.
        setupClicks()
        // Each adapter starts with an empty list and is filled later by the observers in
        // observeLiveData.
        brandsAdapter = BrandsAdapter(ArrayList(), this)
        requireView().findViewById<RecyclerView>(R.id.rvBrands).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBrands).adapter = brandsAdapter
        // rvTodayDeals gets a horizontal layout manager here but no adapter.
        requireView().findViewById<RecyclerView>(R.id.rvTodayDeals).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        circleCategoriesAdapter = CircleCategoriesAdapter(ArrayList(), this)
        requireView().findViewById<RecyclerView>(R.id.rvCategories).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvCategories).adapter = circleCategoriesAdapter

        // Two-column grid backed by jsonResult, which is still the empty array at this point.
        productAdapter = SsProductAdapter(jsonResult, null, this)
        requireView().findViewById<RecyclerView>(R.id.rvMostPurchased).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rvMostPurchased).adapter =
            productAdapter

        viewModel.getCategories()
        viewModel.getPopularBrands()

        // Requests ten products starting at offset 0, with the fl parameter repeated for each
        // value.
        viewModel.getProducts("products?pid=SHOPSTYLE_PID_PLACEHOLDER&format=json&limit=10&fl=p6&fl=p7&fl=p8&fl=p9&fl=p10&fl=p11&fl=p12&fl=p13&fl=p14&fl=p15&fl=p16&offset=0")


        userData =
            AppPreferences.getUserData()
        if (userData == null) {
            requireView().findViewById<ConstraintLayout>(R.id.clUpgrade).visible()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clUpgrade).gone()
        }

        // Attached after the requests are issued; LiveData hands its latest value to a new
        // observer, so a result that arrives earlier is still delivered.
        observeLiveData()
    }

    private fun observeLiveDataForCart() {
        // A non-null result shows a two-button sheet: the first button selects bottom-bar tab
        // index 2 in MainActivity, and the second closes both the detail sheet and this sheet.
        viewModel.addToCartLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val title = getString(R.string.product_added)
                val callback1 = View.OnClickListener {
                    (activity as MainActivity).bottomBar.selectTabAt(2)
                }
                val callback2 = View.OnClickListener {
                    bottomSheetFragment.dismiss()
                    successSheetFragment.dismiss()
                }
                // A new sheet is built for each result, and the field keeps only the latest one.
                successSheetFragment =
                    TwoButtonBottomSheet(
                        title,
                        "",
                        R.string.go_to_cart,
                        callback1,
                        callback2,
                        R.string.continue_to_shopping
                    )
                successSheetFragment.show(childFragmentManager, successSheetFragment.tag)
            } else {
                println("nil")
            }
        })

        viewModel.addToCartError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("addToCartError.observe")
            }
        })
    }

    private fun observeLiveData() {
        // Each success observer assumes data is non-null; the !! throws a NullPointerException if
        // it is not.
        viewModel.getCategoriesLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("getCategoriesLiveData.observe data size "+it.data!!.size)
                categories = it.data!!
                circleCategoriesAdapter.updateCategoriesList(categories)

            } else {
                println("nil")
            }
        })

        viewModel.getCategoriesError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("getCategoriesError.observe")
            }
        })

        viewModel.getBrandsLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("getBrandsLiveData.observe data size "+it.data!!.size)
                brands = it.data!!
                brandsAdapter.updateList(brands)

            } else {
                println("nil")
            }
        })

        viewModel.getBrandsError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("getBrandsError.observe")
            }
        })

        viewModel.searchLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("searchLiveData")
                val response = it.data!!
                // The response must be a String holding a JSON object with a "products" array.
                // Otherwise getJSONArray throws. The new array replaces jsonResult and
                // is handed to the adapter.
                val jsonObject = JSONObject(response)
                jsonResult = jsonObject.getJSONArray("products")
                productAdapter.updateItemList(jsonResult)

            } else {
                println("nil")
            }
        })

        viewModel.searchError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("searchError.observe")
            }
        })

        viewModel.screenLoading.observe(viewLifecycleOwner, Observer {
            if (it != null) {
            }
        })

        // Shows or hides MainActivity's progress bar for product loading; the cast fails if the
        // fragment is hosted by any other activity.
        viewModel.screenLoadingForProducts.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    (activity as MainActivity).showLoadingProgressBar()
                } else {
                    (activity as MainActivity).closeProgressBar()
                }
            }
        })
    }

    private fun goToCargoFee() {
        val intent = Intent(context, CargoFeeActivity::class.java)
        startActivity(intent)
    }

    private fun goToMyOrders() {
        // Three outcomes: no stored user shows the unauthorized popup, a user who is not a paid
        // member shows the unpaid popup, and only a paid member reaches MyOrdersActivity.
        if (userData == null) {
            (activity as MainActivity).showUnauthorizedUserPopup()
        } else {
            if (userData!!.paidMember) {
                val intent = Intent(context, MyOrdersActivity::class.java)
                startActivity(intent)
            } else {
                (activity as MainActivity).showUnPaidUserPopup()
            }
        }

    }

    private fun goToContactForm() {
        val intent = Intent(requireActivity(), ContactFormActivity::class.java)
        startActivity(intent)
    }

    private fun goToContact() {
        val intent = Intent(requireActivity(), ContactUsActivity::class.java)
        startActivity(intent)
    }

    private fun goToHowItWorks() {
        val intent = Intent(requireActivity(), HowItWorksActivity::class.java)
        startActivity(intent)
    }

    private fun goToRegister() {
        val intent = Intent(requireActivity(), SignupActivity::class.java)
        startActivity(intent)
    }

    /**
     * The query goes in the "text" extra: "SeeAll" from the See All button and an empty string
     * from the search field. overridePendingTransition(0, 0) and FLAG_ACTIVITY_NO_ANIMATION
     * together suppress the transition animation.
     */
    fun goToSearch(text: String) {
        val intent = Intent(
            requireActivity(),
            SearchActivity::class.java
        )
        intent.putExtra("text", text)
        requireActivity().overridePendingTransition(0, 0)
        // Assigning flags replaces every earlier flag on this intent rather than adding to them.
        intent.flags = FLAG_ACTIVITY_NO_ANIMATION
        requireActivity().startActivity(intent)
    }

    fun goToSearchFromCategory(cat: CategoryData) {
        // Stored globally before launch, and cleared again by onResume.
        AIApplication.lastSelectedCategory = cat
        val intent = Intent(
            requireActivity(),
            SearchActivity::class.java
        )
        // Sends only the category's shopStyleId; the full CategoryData object is reachable only
        // through AIApplication.lastSelectedCategory.
        intent.putExtra("category", cat.shopStyleId)
        requireActivity().overridePendingTransition(0, 0)
        intent.flags = FLAG_ACTIVITY_NO_ANIMATION
        requireActivity().startActivity(intent)
    }

    fun openDetailBottomSheet(item: JSONObject) {
        // Keeps the sheet in a field so the cart success sheet's continue button can dismiss it;
        // the fragment itself is passed in as the sheet's third argument.
        bottomSheetFragment = ProductDetailsBottomSheet(item, this, null, null)
        bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
    }

    fun addToCart(item: JSONObject, details: String) {
        // Lazily attaches the cart observers on the first call, before the request goes out, so
        // the result cannot be missed.
        if (!addToCartObserved) {
            addToCartObserved = true
            observeLiveDataForCart()
        }
        viewModel.addToCart(item, details)
    }

    private fun setupClicks() {
        requireView().findViewById<RelativeLayout>(R.id.rlContact).setOnClickListener {
            goToContactForm()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlCargoFee).setOnClickListener {
            goToCargoFee()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlMyOrders).setOnClickListener {
            goToMyOrders()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlHelpdesk).setOnClickListener {
            goToContact()
        }

        requireView().findViewById<ConstraintLayout>(R.id.clUpgrade).setOnClickListener {
            goToRegister()
        }

        requireView().findViewById<Button>(R.id.btnSeeAll).setOnClickListener {
            goToSearch("SeeAll")
        }

        // The llAction block opens HowItWorksActivity.
        requireView().findViewById<LinearLayout>(R.id.llAction).setOnClickListener {
            goToHowItWorks()
        }

        // Tapping the search field slides rlSearch up 100 px over 250 ms, and onResume later moves
        // it back.
        requireView().findViewById<TextInputEditText>(R.id.etSearch).setOnClickListener {
            val animatorSet = AnimatorSet()
            val animator = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.rlSearch), "translationY", -100f)
            animator.duration = 250
            animator.start()

            animatorSet.playSequentially(
                animator,
            )
            // A delay of 0 still posts to the message queue, so the launch runs after this click
            // handler returns, with the slide animation already started.
            Handler().postDelayed({
                goToSearch("")
            },0)
        }
    }
}

/*
 * Shows a list of favourite products fetched through MyFavouritesViewModel, and lets the user open
 * a product's details, add it to the cart or delete a favourite. onCreate sets up the RecyclerView
 * and adapter, requests the list and registers the LiveData observers. After a delete, or when the
 * details sheet closes, the list is fetched again instead of being edited locally. The cart flow
 * goes through a second view model, and its observers are registered only on the first addToCart
 * call.
 */
package com.valtetor.ui.main.profile

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.profile.FavouriteAdapter
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.bottomsheet.main.home.ProductDetailsBottomSheet
import com.valtetor.data.model.data.FavouriteData
import com.valtetor.ui.main.MainActivity
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.SearchViewModel
import com.valtetor.viewmodel.main.profile.MyFavouritesViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject

@AndroidEntryPoint
class MyFavouritesActivity : Hilt_MyFavouritesActivity() {

    /**
     * Holds the fetched list with the newest entry first. It is assigned only inside the
     * favourites observer.
     */
    private lateinit var favourites: List<FavouriteData>
    
    internal val viewModel: MyFavouritesViewModel by viewModels()
    /**
     * Supplies addToCart and its result streams. Its observers are attached lazily by
     * observeLiveDataForCart.
     */
    private val viewModel2: SearchViewModel by viewModels()
    
    private lateinit var adapter: FavouriteAdapter

    lateinit var detailBottomSheetFragment: ProductDetailsBottomSheet
    lateinit var successSheetFragment: SuccessBottomSheet
    lateinit var twoButtonSheetFragment: TwoButtonBottomSheet
    var position = 0
    private lateinit var bottomSheetFragment: TwoButtonBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_favourites)

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }

        adapter = FavouriteAdapter(arrayListOf(), this)
        findViewById<RecyclerView>(R.id.rvFavourites).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvFavourites).adapter = adapter

        // The fetch starts before the observers are attached. This is fine because LiveData gives
        // its latest value to an observer once the activity is started, so an early result is
        // still received.
        viewModel.getMyFavourites()

        observeLiveData()
    }

    override fun onResume() {
        Log.e("Favourites", "onResume")



        super.onResume()
    }

    private fun observeLiveData() {
        viewModel.favouritesLiveData.observe(this) { response ->
            response?.let {
                // Resetting to an empty list means a response without data clears the screen and
                // shows the empty state. With data, the list is reversed, so [A, B, C] becomes [C,
                // B, A], and the view scrolls back to the top.
                favourites = ArrayList()
                it.data?.let { d ->
                    favourites = d.reversed()
                    findViewById<RecyclerView>(R.id.rvFavourites).scrollToPosition(0)
                }

                adapter.updateFavouriteList(favourites)

                // The empty-state layout is visible only when no favourites remain.
                if (favourites.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.llNoFavourite).gone()
                } else {
                    findViewById<LinearLayout>(R.id.llNoFavourite).visible()
                }
            } ?: println("nil")
        }

        // Null values are ignored. True shows the progress bar and false closes it.
        viewModel.screenLoading.observe(this) { loading ->
            loading?.let {
                if (loading) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        }

        viewModel.favouritesError.observe(this) { error ->
            error?.let {
                println("favouritesError.observe")
            }
        }

        viewModel.deleteFavouriteLiveData.observe(this) { response ->
            response?.let {
                // After a successful delete, the list is fetched again and a one-button success
                // sheet appears. Its button dismisses that sheet.
                viewModel.getMyFavourites()

                successSheetFragment = SuccessBottomSheet(getString(R.string.favourite_deleted), "", {
                    successSheetFragment.dismiss()
                }, R.string.ok)
                successSheetFragment.show(supportFragmentManager, successSheetFragment.tag)
            } ?: println("nil")
        }

        viewModel.getProductLiveData.observe(this) { response ->
            response?.let {
                // The response data is parsed as a JSON object. A null data field throws here
                // because of the !! operator.
                detailBottomSheetFragment = ProductDetailsBottomSheet(JSONObject(it.data!!), null, null, this)
                detailBottomSheetFragment.show(this.supportFragmentManager, detailBottomSheetFragment.tag)

                // The sheet's dialog only exists after it is shown; reload favourites once it is dismissed
                Handler().postDelayed({
                    detailBottomSheetFragment.dialog?.setOnDismissListener {
                        viewModel.getMyFavourites()
                    }
                }, 1000)
            } ?: println("nil")
        }

        viewModel.deleteFavouriteError.observe(this) { error ->
            error?.let {
                println("deleteFavouriteError.observe")
            }
        }
    }

    fun openDetailBottomSheet(id: String) {
        viewModel.getProduct(id)
    }

    /**
     * Ensures the cart observers are registered once. Without this, every addToCart call would add
     * another observer, and each result would open several sheets.
     */
    private var addToCartObserved = false
    fun addToCart(item: JSONObject, details: String) {
        if (!addToCartObserved) {
            addToCartObserved = true
            observeLiveDataForCart()
        }

        viewModel2.addToCart(item, details)
    }

    fun showDeleteBottomSheet(id: Long) {
        // The confirm button captures this id and passes it to deleteFavourite.
        bottomSheetFragment = TwoButtonBottomSheet(getString(R.string.are_you_sure_to_delete_favourite), "", R.string.delete_underline, {
            deleteFavourite(id)
        })
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    private fun deleteFavourite(favouriteId: Long) {
        // The delete request is sent before the confirmation sheet closes. This relies on
        // bottomSheetFragment having been set by showDeleteBottomSheet.
        viewModel.deleteFavourite(favouriteId)
        bottomSheetFragment.dismiss()
    }

    private fun observeLiveDataForCart() {
        viewModel2.addToCartLiveData.observe(this) {
            it?.let {
                println("addToCartLiveData.observe")

                twoButtonSheetFragment = TwoButtonBottomSheet(getString(R.string.product_added) , "", R.string.go_to_cart,
                    {
                        val intent = Intent(this, MainActivity::class.java)
                        // The page extra is stored as the Double 2.0, so a lookup that reads
                        // "page" as an Int would not find it.
                        intent.putExtra("page", 2.0)
                        startActivity(intent)
                        finish()
                    },
                    {
                        // Continue shopping closes both the details sheet and this sheet.
                        // detailBottomSheetFragment is lateinit, so a product response must
                        // already have created it.
                        detailBottomSheetFragment.dismiss()
                        twoButtonSheetFragment.dismiss()
                    }, R.string.continue_to_shopping )
                twoButtonSheetFragment.show(supportFragmentManager, twoButtonSheetFragment.tag)
            } ?: println("nil")
        }

        viewModel2.addToCartError.observe(this) {
            it?.let {
                println("addToCartError.observe")
            }
        }
    }
}

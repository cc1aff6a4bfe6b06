/*
 * Shows one product, given as a JSON object, in a bottom sheet where the user picks a color and
 * size and adds the product to the cart of whichever host was passed in. onViewCreated calls
 * initView, which fills the image slider, texts and prices, builds one SelectableItemAdapter each
 * for colors and sizes, and wires every click. The sheet passes itself to both adapters, and
 * colorSelected and sizeSelected store each choice and narrow the other list. The add-to-cart
 * click then checks those choices through sizeControl and colorControl. The favourite icon follows
 * isFavouriteLiveData from MyFavouritesViewModel.
 */
package com.valtetor.bottomsheet.main.home

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.R
import com.valtetor.adapter.main.search.SelectableItemAdapter
import com.valtetor.adapter.main.search.SliderAdapterExample
import com.valtetor.base.AIApplication
import com.valtetor.ui.main.home.HomeFragment
import com.valtetor.ui.main.home.SearchActivity
import com.valtetor.ui.main.profile.MyFavouritesActivity
import com.valtetor.utils.analytics.AIAnalytics
import com.valtetor.utils.extension.getAllImages
import com.valtetor.utils.extension.getBrandName
import com.valtetor.utils.extension.checkForColors
import com.valtetor.utils.extension.checkForSizes
import com.valtetor.utils.extension.getColorList
import com.valtetor.utils.extension.getDescription
import com.valtetor.utils.extension.getId
import com.valtetor.utils.extension.isItOnSale
import com.valtetor.utils.extension.getName
import com.valtetor.utils.extension.getPrice
import com.valtetor.utils.extension.getPriceToDouble
import com.valtetor.utils.extension.getSalePrice
import com.valtetor.utils.extension.getSalePriceToDouble
import com.valtetor.utils.extension.getSizeList
import com.valtetor.utils.extension.scrollToBottom
import com.valtetor.utils.extension.visible
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.setBgColorRes
import com.valtetor.viewmodel.main.profile.MyFavouritesViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.modal_bottom_sheet_product_details.view.*
import org.json.JSONObject

/**
 * Up to three hosts can be given. Add-to-cart uses the first match in the order fragment (only as
 * a HomeFragment), activity, activity2. If none matches, no cart is changed, but the analytics
 * event is still sent.
 */
@AndroidEntryPoint
class ProductDetailsBottomSheet (val item: JSONObject, val fragment: Fragment?, val activity: SearchActivity?, val activity2: MyFavouritesActivity?): Hilt_ProductDetailsBottomSheet() {

    // The fragment manager restores a shown sheet through this constructor. The values and
    // clicks it was shown with are gone by then, so onCreate closes it.
    constructor() : this(JSONObject(), null, null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    private lateinit var fragmentView: View
    /**
     * Local copy of the favourite state: each like tap flips it, and each non-null view model
     * result overwrites it.
     */
    private var isFavourite = false

    private lateinit var colorsAdapter : SelectableItemAdapter
    private lateinit var sizesAdapter : SelectableItemAdapter

    /**
     * Empty means nothing chosen yet; colorControl and sizeControl treat an empty string as a
     * missing choice.
     */
    private var color = ""
    private var size = ""

    /**
     * Stays true unless initView finds the product has no colors (or no sizes), in which case no
     * choice is required.
     */
    private var shouldSelectColor = true
    private var shouldSelectSize = true

    /**
     * viewModels() scopes this view model to the sheet itself, not to its host.
     */
    private val viewModel: MyFavouritesViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.modal_bottom_sheet_product_details, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Every step uses requireView(), so this can only run once the view exists, as it does when
     * called from onViewCreated.
     */
    private fun initView(){
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        // The adapter is attached to the slider first and then filled with the images returned for
        // "Best".
        SliderAdapterExample(requireContext()).apply {
            requireView().imageSlider.setSliderAdapter(this)
            renewItems(item.getAllImages("Best"))
        }

        // Collapsing the details restores the dark buy-button backgrounds after 250 ms. Expanding
        // makes them light at once, then after 125 ms scrolls over 125 ms to 200 px above rlTop;
        // for example, rlTop at y 900 scrolls to 700.
        requireView().rlDetails.setOnClickListener {
            if(requireView().elDetails.isExpanded){
                requireView().elDetails.collapse()
                requireView().ivDetails.rotation = 180f
                Handler().postDelayed({
                    requireView().rlBuyNow.setBgColorRes(R.color.dark_cyan_blue)
                    requireView().rlBuyNow2.setBgColorRes(R.color.dark_cyan_blue)
                }, 250)
            }
            else{
                requireView().elDetails.expand()
                requireView().ivDetails.rotation = 0f
                requireView().rlBuyNow.setBgColorRes(R.color.dark_white)
                requireView().rlBuyNow2.setBgColorRes(R.color.dark_white)
                Handler().postDelayed({
                    requireView().nsv.smoothScrollTo(0,requireView().rlTop.y.toInt() - 200, 125)
                }, 125)
            }
        }

        requireView().rlBuyNow.setOnClickListener {
            buyButtonClicked()
        }

        requireView().rlBuyNow2.setOnClickListener {
            buyButtonClicked()
        }

        // Size is checked before color, so a missing size is the one logged. The variant text is
        // "size - color", e.g. "M - Red"; if the product has no sizes, size stays empty and gives
        // " - Red".
        requireView().rlAddToCart.setOnClickListener {
            if(sizeControl()){
                if(colorControl()){
                    if(fragment is HomeFragment){
                        fragment.addToCart(item, "$size - $color")
                    }
                    else if(activity is SearchActivity){
                        activity.addToCart(item, "$size - $color")
                    }
                    else if(activity2 is MyFavouritesActivity){
                        activity2.addToCart(item, "$size - $color")
                    }

                    // Analytics gets the sale price when the item is on sale, otherwise the
                    // regular price.
                    AIAnalytics.getInstance(requireContext()).addToCart(
                        item.getBrandName(),
                        item.getName(),
                        if (item.isItOnSale()) item.getSalePriceToDouble() else item.getPriceToDouble()
                    )
                }
                else{
                    Log.e("ProductDetailsBottom", "Select color!")
                }
            }
            else{
                Log.e("ProductDetailsBottom", "Select size!")
            }
        }

        // The brand opens a search only when the host is a HomeFragment; on other hosts, tapping
        // it does nothing.
        if(fragment is HomeFragment){
            requireView().tvBrand.setOnClickListener {
                goToSearch()
            }
        }

        requireView().tvBrand.text = item.getBrandName()
        requireView().tvName.text = item.getName()
        requireView().tvDescription.text = item.getDescription()

        // The progress bar and the show-original option appear at once. Both callbacks read the
        // current view and stop if it is gone, since the translation can finish after the view is
        // destroyed. On failure, the translate button comes back with retry text.
        requireView().tvTranslate.setOnClickListener {
            requireView().pbTranslate.visible()
            requireView().tvTranslate.gone()
            requireView().tvOriginal.visible()
            AIApplication.englishTurkishTranslator!!.translate(item.getDescription())
                .addOnSuccessListener { turkishText ->
                    val currentView = view ?: return@addOnSuccessListener
                    currentView.pbTranslate.gone()
                    currentView.tvDescription.text = turkishText
                }
                .addOnFailureListener { exception ->
                    val currentView = view ?: return@addOnFailureListener
                    currentView.pbTranslate.gone()
                    currentView.tvOriginal.gone()
                    currentView.tvTranslate.visible()
                    currentView.tvTranslate.text = "Tekrar Deneyin."
                }
        }

        // Restores the untranslated description and swaps the buttons back.
        requireView().tvOriginal.setOnClickListener {
            requireView().tvTranslate.visible()
            requireView().tvOriginal.gone()
            requireView().tvDescription.text = item.getDescription()
        }

        // On sale, the regular price is shown struck through and the sale price beside it.
        // Otherwise tvSalePrice carries the regular price and tvPrice is hidden.
        if(item.isItOnSale()){
            requireView().tvPrice.paintFlags = requireView().tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            requireView().tvPrice.text = item.getPrice()
            requireView().tvSalePrice.text = item.getSalePrice()
            requireView().tvPrice.visible()
        }
        else{
            requireView().tvSalePrice.text = item.getPrice()
            requireView().tvPrice.gone()
        }

        // Lists are sorted by text here and again in colorSelected and sizeSelected, so filtered
        // lists keep the same order.
        val colorList = item.getColorList().sortedBy { it.text }
        colorsAdapter = SelectableItemAdapter(categoriesList = colorList,this, "Color")
        requireView().rvColors.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        requireView().rvColors.adapter = colorsAdapter

        val sizeItems = item.getSizeList().sortedBy { it.text }
        sizesAdapter = SelectableItemAdapter(categoriesList = sizeItems, this, "Size")
        requireView().rvSizes.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        requireView().rvSizes.adapter = sizesAdapter

        // An empty list hides its prompt and drops the requirement, so add-to-cart passes without
        // that choice.
        if(colorList.isEmpty()){
            shouldSelectColor = false
            requireView().tvSelectColor.gone()
        }
        if(sizeItems.isEmpty()){
            shouldSelectSize = false
            requireView().tvSelectSize.gone()
        }

        // The icon changes from the flipped flag at once, without waiting for a view model result.
        requireView().ivLike.setOnClickListener {
            isFavourite = !isFavourite

            if(isFavourite){
                requireView().ivLike.setImageResource(R.drawable.ic_favorite)
                viewModel.deleteFavourite(productId = item.getId().toLong(), amount = 1)
            }else{
                requireView().ivLike.setImageResource(R.drawable.ic_favorite_gray)
                viewModel.deleteFavourite(productId = item.getId().toLong())
            }
        }

        // The observers are set up first, and then the state for this product id is requested; the
        // answer comes back through isFavouriteLiveData.
        observeLiveData()
        viewModel.isFavourite(item.getId())
    }

    /**
     * Both observers are tied to the sheet's lifecycle. A non-null favourite result sets
     * isFavourite from its data and updates the icon; null results and errors are only printed.
     */
    private fun observeLiveData() {
        viewModel.isFavouriteLiveData.observe(this, Observer {
            if (it != null) {
                isFavourite = it.data!!

                if(isFavourite){
                    requireView().ivLike.setImageResource(R.drawable.ic_favorite)
                }else{
                    requireView().ivLike.setImageResource(R.drawable.ic_favorite_gray)
                }

            }else{
                System.out.println("nil")
            }
        })

        viewModel.isFavouriteError.observe(this, Observer {
            if (it != null) {

                System.out.println("isFavouriteError.observe")

            }
        })
    }

    /**
     * Opens SearchActivity with the brand name as the "text" extra.
     */
    private fun goToSearch(){
        requireActivity().startActivity(
            Intent(requireActivity(), SearchActivity::class.java).apply {
                putExtra("text", item.getBrandName())
            }
        )
    }

    /**
     * Both buy buttons share this toggle. Expanding hides rlBuyNow2 and scrolls to the bottom
     * after 20 ms plus a post, so the scroll runs after the expanded content is laid out.
     * Collapsing shows rlBuyNow2 again after 300 ms. Each setDuration call comes after its toggle,
     * so it takes effect from the following toggle.
     */
    private fun buyButtonClicked(){
        if(requireView().elBuyNow.isExpanded){
            Handler().postDelayed({
                requireView().rlBuyNow2.visible()
            }, 300)
            requireView().elBuyNow.collapse()
            requireView().ivBuyNow.rotation = 180f
            requireView().elBuyNow.setDuration(0)
        }
        else{
            requireView().rlBuyNow2.gone()
            requireView().elBuyNow.expand()
            requireView().ivBuyNow.rotation = 0f
            Handler().postDelayed({
                requireView().nsv.post {
                    requireView().nsv.scrollToBottom()
                }
            }, 20)
            requireView().elBuyNow.setDuration(250)
        }
    }

    /**
     * Stores the color and replaces the size list with the sizes offered for that color. A size
     * chosen earlier is kept in size even if it is not in the new list.
     */
    fun colorSelected(color: String){
        this.color = color
        sizesAdapter.updateList(item.checkForSizes(color).sortedBy { it.text })
    }

    /**
     * Mirror of colorSelected: stores the size and narrows the color list to that size.
     */
    fun sizeSelected(size: String){
        this.size = size
        colorsAdapter.updateList(item.checkForColors(size).sortedBy { it.text })
    }

    /**
     * True when the product has no colors or a color has been chosen; sizeControl applies the same
     * rule to sizes.
     */
    private fun colorControl() = !shouldSelectColor || color.isNotEmpty()

    private fun sizeControl() = !shouldSelectSize || size.isNotEmpty()

}

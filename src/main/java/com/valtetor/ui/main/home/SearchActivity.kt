/*
 * Runs a product search screen: the typed or chosen query is translated to English through the
 * application's translator, then sent to the view model as a paged product request of 20 items.
 * Each new query resets `jsonResult` and `offset` before calling `search()`. The results observer
 * appends each page, advances `offset` by 20 and, after a query's first page, installs endless
 * scrolling that calls `search()` again for the next page. Up to four past queries are stored with
 * Paper and listed until a search runs, and the cart observers are registered only on the first
 * add-to-cart.
 */
package com.valtetor.ui.main.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.R
import com.valtetor.adapter.main.search.SearchHistoryAdapter
import com.valtetor.adapter.main.search.SsProductAdapter
import com.valtetor.base.AIApplication
import com.valtetor.base.AIActivity
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.bottomsheet.main.home.ProductDetailsBottomSheet
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.ui.main.MainActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.afterTextChanged
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.SearchViewModel
import com.mugen.Mugen
import com.mugen.MugenCallbacks
import dagger.hilt.android.AndroidEntryPoint
import io.paperdb.Paper
import kotlinx.android.synthetic.main.activity_search.*
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

@AndroidEntryPoint
class SearchActivity : AIActivity() {

    private lateinit var productAdapter: SsProductAdapter
    private lateinit var searchAdapter: SearchHistoryAdapter
    private val viewModel: SearchViewModel by viewModels()
    private lateinit var bottomSheetFragment: ProductDetailsBottomSheet
    private lateinit var successSheetFragment: TwoButtonBottomSheet
    /**
     * Guards `observeLiveDataForCart()` so its observers are added once; a second registration
     * would make each cart response show its success sheet once per observer.
     */
    private var addToCartObserved = false
    /**
     * Set by `search()` and cleared by either the results or the error observer; the
     * endless-scroll callback reads it so no new page is requested while one is in flight.
     */
    var isMyLoading = false
    /**
     * Count of products already requested and sent as the offset parameter; it grows by 20 per
     * received page, e.g. 0, 20, 40.
     */
    var offset = 0
    private lateinit var brands: List<String>
    private lateinit var adapter: ArrayAdapter<String>
    /**
     * All products received for the current query; a new query replaces it with an empty array
     * instead of clearing it, so the adapter is given the new reference through `updateItemList`.
     */
    var jsonResult = JSONArray()
    /**
     * An empty value means no category filter; it is sent as the cat parameter and also decides
     * whether the filter icon is shown.
     */
    var category: String? = ""
    var fromCategories = false
    var text: String? = ""
    /**
     * Loaded from the Paper key "search_history" when the activity is constructed, defaulting to
     * an empty list.
     */
    var searchHistory: ArrayList<String> = Paper.book().read("search_history", arrayListOf())!!

    private var userData: CurrentUserData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        productAdapter = SsProductAdapter(jsonResult,this, null)
        searchAdapter = SearchHistoryAdapter(searchHistory,this)
        userData = AppPreferences.getUserData()

        rvProducts.layoutManager = GridLayoutManager(this,2)
        rvProducts.adapter = productAdapter

        rvSearchHistory.layoutManager = LinearLayoutManager(this)
        rvSearchHistory.adapter = searchAdapter
        rvSearchHistory.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        observeLiveData()
        fromCategories = intent.getBooleanExtra("fromCategories", false)
        // A search starts at once only when the text or category extra is non-empty; text "SeeAll"
        // with a category lists that category while the search field and history stay untouched,
        // so the full-text term sent is empty.
        if (!intent.getStringExtra("text").isNullOrEmpty() || !intent.getStringExtra("category").isNullOrEmpty()){
            text = if (intent.getStringExtra("text") == null){ "" }
            else { ivClear.visible()
                    intent.getStringExtra("text")!! }
            category = if (intent.getStringExtra("category") == null){ "" }
            else { intent.getStringExtra("category")!! }
            if (!text.equals("SeeAll")) { etSearch.setText(intent.getStringExtra("text")) }
            if (!text.equals("SeeAll")) { setSearchHistory() }
            jsonResult = JSONArray()
            offset = 0
            search()
            if (category=="" && text==""){ etSearch.requestFocus() }
        } else {
            text = ""
            category = ""
        }
        if (category==""){ ivFilter.gone() }
        else{ ivFilter.visible() }
        etSearch.afterTextChanged {
            if (it.length > 0) {
                ivClear.visible()
            } else {
                ivClear.gone()
            }
        }
        // Picking a brand suggestion from the dropdown starts a fresh first-page search with the
        // chosen text.
        etSearch.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                setSearchHistory()
                jsonResult = JSONArray()
                offset = 0
                search()
            }
        }
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Returns true for every action, so the editor consumes non-search actions as well,
            // but only the search action triggers a query.
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setSearchHistory()
                    jsonResult = JSONArray()
                    offset = 0
                    search()
                }
                return true
            }
        })
        ivBack.setOnClickListener {
            finish()
        }

        ivClear.setOnClickListener {
            etSearch.setText("")
        }

        ivFilter.setOnClickListener {
            // Sets the application-wide `shouldGoToCategories` flag only when this screen was not
            // opened from categories.
            if (!fromCategories) { AIApplication.shouldGoToCategories = true }
            finish()
        }

        rvProducts.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                hideKeyboard()
                etSearch.clearFocus()
                // Returning false leaves the touch to the RecyclerView, so scrolling still works
                // while the keyboard is dismissed.
                return false
            }
        })
        // The brands result is handled in `observeLiveData`, which attaches the names as dropdown
        // suggestions.
        viewModel.getBrands()
    }

    fun openDetailBottomSheet(item: JSONObject) {
        bottomSheetFragment = ProductDetailsBottomSheet(item, null, this, null)
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    fun addToCart(item: JSONObject, details: String) {
        if (!addToCartObserved) {
            addToCartObserved = true
            observeLiveDataForCart()
        }
        viewModel.addToCart(item, details)
    }

    // Keeps the four most recent distinct queries, newest first
    private fun setSearchHistory() {
        if (etSearch.text.toString()!= "") {
            if (!searchHistory.contains(etSearch.text.toString())) {
                // With history [a, b, c, d] and new query e, d is dropped and the list becomes [e,
                // a, b, c]; a query already present is left where it is rather than moved to the
                // front.
                if (searchHistory.size == 4) { searchHistory.removeAt(3) }
                searchHistory.add(0, etSearch.text.toString())
                Paper.book().write("search_history", searchHistory)
                // The adapter receives the list read back from Paper, not the in-memory list
                // itself.
                val newSearchHistory : ArrayList<String> = Paper.book().read("search_history")!!
                searchAdapter.updatePackList(newSearchHistory)
            }
        }
    }

    /**
     * Called for a tapped history entry; it resets paging like a new query but skips
     * `setSearchHistory()` because the text is already in the history.
     */
    fun searchItemClicked(text: String) {
        jsonResult = JSONArray()
        offset = 0
        etSearch.setText(text)
        ivClear.visible()
        search()
    }

    /**
     * Uses the current field text and the current `offset`; callers reset both for a new query,
     * while the scroll callback calls it with the advanced offset to fetch the next page.
     */
    private fun search() {
        isMyLoading = true
        hideKeyboard()
        etSearch.clearFocus()
        rvSearchHistory.gone()
        rvProducts.visible()
        translateToEnglishToSearch(etSearch.text.toString())
    }

    // Searches with the English translation of the query, or the original text if translation fails
    private fun translateToEnglishToSearch(searchText: String) {
        var translatedText =""
        // Requires `AIApplication.turkishEnglishTranslator` to be set, since `!!` throws on null.
        val turkishEnglishTranslator = AIApplication.turkishEnglishTranslator!!
        turkishEnglishTranslator
            .translate(searchText)
            .addOnSuccessListener { translatedString ->
                translatedText = translatedString
                Log.e("brandInEng", "sonuc: $translatedText")
                // Both listeners build the same request and differ only in the full-text term; the
                // limit of 20 matches the step by which the observer advances `offset`.
                val apiName =
                    "products?pid=YOUR_API_PID&format=json" + "&limit=20" + "&cat=" + category + "&fts=" + URLEncoder.encode(translatedText, "UTF-8") + "&fl=p6&fl=p7&fl=p8&fl=p9&fl=p10&fl=p11&fl=p12&fl=p13&fl=p14&fl=p15&fl=p16" + "&offset=" + offset.toString()
                viewModel.getProducts(apiName)
            }
            .addOnFailureListener {
                translatedText = searchText
                Log.e("brandInEng", "sonuc: $translatedText")
                val apiName =
                    "products?pid=YOUR_API_PID&format=json" + "&limit=20" + "&cat=" + category + "&fts=" + URLEncoder.encode(translatedText, "UTF-8") + "&fl=p6&fl=p7&fl=p8&fl=p9&fl=p10&fl=p11&fl=p12&fl=p13&fl=p14&fl=p15&fl=p16" + "&offset=" + offset.toString()
                viewModel.getProducts(apiName)
            }
    }

    /**
     * Returns a new array holding arr1's items followed by arr2's, e.g. 20 existing plus 20 new
     * gives 40; when arr2 is null, arr1 itself is returned.
     */
    private fun concatArray(arr1: JSONArray, arr2: JSONArray?): JSONArray {
        if (arr2 != null) {
            val mJSONArray = JSONArray()
            val len1 = arr1.length()
            for (i in 0 until len1) {
                mJSONArray.put(arr1.get(i))
            }
            val len2 = arr2.length()
            for (i in 0 until len2) {
                mJSONArray.put(arr2.get(i))
            }
            return mJSONArray
        }else{
            return arr1
        }
    }


    private fun observeLiveData() {
        viewModel.searchLiveData.observe(this, Observer {
            it?.let {
                println("searchLiveData")
                isMyLoading = false
                // Expects a non-null response body with a "products" array; otherwise the `!!` or
                // `getJSONArray` throws.
                val jsonObj = JSONObject(it.data!!)
                val jsonArr = jsonObj.getJSONArray("products")
                // Opens the no-product screen only for an empty first page when no stored user
                // data exists.
                if (jsonArr.length()==0 && userData==null && offset==0){
                    val intent = Intent(this, NoProductActivity::class.java)
                    intent.putExtra("searchText",etSearch.text.toString())
                    startActivity(intent)
                }
                // Previous item count, so the list scrolls to the first newly added item, e.g.
                // position 20 after the second page arrives.
                var lastPosition = jsonResult.length()
                jsonResult = concatArray(jsonResult, jsonArr)
                productAdapter.updateItemList(jsonResult)
                rvProducts.smoothScrollToPosition(lastPosition)
                offset = offset+20
                // After a query's first page `offset` is 20, so endless scroll is installed then;
                // later pages give 40, 60 and skip this.
                if (offset <21){
                    setEndlessScroll()
                }
            } ?: kotlin.run { println("nil") }
        })

        viewModel.searchError.observe(this, Observer { response ->
            response?.let {
                println("searchError.observe")
                // Only the loading flag is cleared and `offset` is not advanced, so the next
                // load-more requests the same page again.
                isMyLoading = false
            }
        })

        viewModel.getBrandsLiveData.observe(this, Observer {
            it?.let {
                brands = it.data!!.map {
                        data -> data.name
                }
                adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, brands)
                etSearch.setAdapter(adapter)
                // When no initial text was given, the field takes focus and the keyboard request
                // is posted 350 ms later.
                if (text.isNullOrEmpty()){
                    etSearch.requestFocus()
                    Handler().postDelayed({ showKeyboard(this@SearchActivity) }, 350)
                }
            } ?: kotlin.run { println("nil") }
        })

        viewModel.getBrandsError.observe(this, Observer { response ->
            response?.let {
                println("getBrandsError.observe")
            }
        })

        // Shows or hides the shared progress bar from `AIActivity` as the view model reports
        // loading state.
        viewModel.screenLoading.observe(this, Observer {
            it?.let {
                if (it) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        })
    }

    private fun observeLiveDataForCart() {
        viewModel.addToCartLiveData.observe(this, Observer {
            it?.let {
                println("addToCartLiveData.observe")
                val action1 = getString(R.string.product_added)
                val action2Drawable = ""
                // Opens `MainActivity` with the "page" extra as the Double 2.0 and closes this
                // screen.
                val action2Action = View.OnClickListener {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("page",2.0)
                    startActivity(intent)
                    finish()
                }
                // Dismisses both sheets, so `bottomSheetFragment` must already have been set by
                // `openDetailBottomSheet`, or the lateinit access throws.
                val action3Action = View.OnClickListener {
                    bottomSheetFragment.dismiss()
                    successSheetFragment.dismiss()
                }
                successSheetFragment = TwoButtonBottomSheet(action1, action2Drawable, R.string.go_to_cart, action2Action, action3Action,R.string.continue_to_shopping)
                successSheetFragment.show(supportFragmentManager, successSheetFragment.tag)
            } ?: kotlin.run { println("nil") }
        })

        viewModel.addToCartError.observe(this, Observer { response ->
            response?.let {
                println("addToCartError.observe")
            }
        })
    }

    /**
     * Asks the input method to show the keyboard for whichever view currently has focus in the
     * given activity.
     */
    fun showKeyboard(activity: Activity) {
        val view = activity.currentFocus
        val methodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        methodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun setEndlessScroll() {
        Mugen.with(rvProducts, object : MugenCallbacks {
            override fun isLoading(): Boolean {return isMyLoading}
            // Always reports more items, so a load is requested whenever the list reaches its end
            // and `isMyLoading` is false.
            override fun hasLoadedAllItems(): Boolean {return false}
            override fun onLoadMore() { search() }
        }).start()
    }
}

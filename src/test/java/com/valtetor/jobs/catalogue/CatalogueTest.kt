/*
 * Drives the app under Robolectric through the catalogue screens (home feed, search, category
 * tree, product sheet, favourites and cart) and checks what a user would see and what reaches the
 * server. Private top-level helpers provide a polling loop, the two ways into MainActivity, view
 * and RecyclerView row lookups, and product-sheet actions, and the two test classes build on them.
 * Each test begins with freshStart, so no session, static category flag or search history carries
 * over from an earlier test. Asynchronous UI work is awaited with until, which advances the main
 * looper in small steps. Server state is read directly through the services with blocking calls.
 */
package com.valtetor.jobs.catalogue

import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.smarteist.autoimageslider.SliderView
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.base.AIApplication
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.bottomsheet.main.home.ProductDetailsBottomSheet
import com.valtetor.data.model.request.AddFavouriteRequest
import com.valtetor.data.remote.BasketService
import com.valtetor.data.remote.ProductService
import com.valtetor.di.AppModule
import com.valtetor.ui.login.LoginActivity
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.cart.CartFragment
import com.valtetor.ui.main.categories.CategoriesFragment
import com.valtetor.ui.main.home.HomeFragment
import com.valtetor.ui.main.home.NoProductActivity
import com.valtetor.ui.main.home.SearchActivity
import com.valtetor.ui.main.profile.MyFavouritesActivity
import com.valtetor.ui.main.profile.ProfileFragment
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.utils.AppPreferences
import io.paperdb.Paper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// ---- shared steps (this file only) --------------------------------------------------------------

private val app get() = RuntimeEnvironment.getApplication()

/**
 * Advances the paused main looper's clock by 20 ms and runs every task due in that window, so
 * posted work and short delayed callbacks run before views are read.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

/** Runs the main looper (and its clock) until the condition holds. */
private fun until(what: String, seconds: Int = 10, check: () -> Boolean) {
    // The deadline is wall-clock time, not looper time. With the default 10 s, end is now + 10 000
    // ms, and each pass costs a 20 ms looper advance plus a 10 ms real sleep, which gives
    // background threads time to post their results.
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        idle()
        // runCatching turns any exception from check, such as a null adapter, a view not yet
        // created or a failed network read, into false, so a condition that cannot be evaluated
        // yet is retried instead of failing.
        if (runCatching(check).getOrDefault(false)) return
        Thread.sleep(10)
    }
    // The message names the awaited condition, so a timeout reports which step stalled.
    throw AssertionError("not reached within $seconds s: $what")
}

/**
 * Resets the shared state before each test. Preferences are initialised before logout clears the
 * session, and the two AIApplication fields are static, so they would otherwise survive between
 * tests in the same process.
 */
private fun freshStart() {
    TestSupport.retrofit()
    AppPreferences.init(app)
    AppPreferences.logout()
    AIApplication.lastSelectedCategory = null
    AIApplication.shouldGoToCategories = false
    // Paper keeps its book (search history) in a static map across the tests of one JVM.
    Paper.book().destroy()
}

/** A paid member's stored session: Splash → Main. */
private fun mainAsPaid(): MainActivity {
    // The stored user exists before Splash launches. The cast fails with a ClassCastException if
    // Splash leads anywhere other than MainActivity.
    TestSupport.newUser(paid = true)
    TestSupport.launch(SplashActivity::class.java)
    return TestSupport.next() as MainActivity
}

/** No session: Splash video → PreLogin → "continue without membership" → Main. */
private fun mainAsGuest(): MainActivity {
    val splash = TestSupport.launch(SplashActivity::class.java)
    // Splash only moves on once its video ends, so the video is finished explicitly before the
    // next screen's button is clicked.
    TestSupport.finishVideo(splash, R.id.videoView)
    TestSupport.next().findViewById<View>(R.id.btnContinueWoMembership).performClick()
    return TestSupport.next() as MainActivity
}

/**
 * single() throws when zero or several fragments of type T are attached, so each lookup also
 * asserts that exactly one is present.
 */
private inline fun <reified T : Fragment> FragmentActivity.fragment(): T =
    supportFragmentManager.fragments.filterIsInstance<T>().single()

private fun View.rv(id: Int): RecyclerView = findViewById(id)
private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
private fun View.click(id: Int) = findViewById<View>(id).performClick()
/**
 * Checks only the view's own visibility, not its parents', unlike isShown, which the category test
 * uses for the toolbar.
 */
private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

/**
 * The check is equality, so a list that grows past n keeps waiting until timeout. The message
 * gives the entry name and current count, e.g. "10 rows in rvMostPurchased (has 6)". Before an
 * adapter is set, adapter!! throws and until treats that as not yet.
 */
private fun RecyclerView.waitRows(n: Int) =
    until("$n rows in ${resources.getResourceEntryName(id)} (has ${adapter?.itemCount})") { adapter!!.itemCount == n }

/** The row's view, scrolled into place and laid out. */
private fun RecyclerView.row(i: Int): View {
    // RecyclerView binds holders only near visible positions, so the row is scrolled to first. The
    // holder is captured inside the polling lambda because layout happens on a later looper pass.
    scrollToPosition(i)
    var holder: RecyclerView.ViewHolder? = null
    until("row $i laid out") { findViewHolderForAdapterPosition(i)?.also { holder = it } != null }
    return holder!!.itemView
}

/**
 * Scrolls each position into place in turn, so the result covers every adapter item, not only the
 * rows on screen.
 */
private fun RecyclerView.texts(id: Int): List<String> = (0 until adapter!!.itemCount).map { row(it).text(id) }

private fun MainActivity.home(): HomeFragment = fragment()

/** Home's "most purchased" grid. */
private fun HomeFragment.products(): RecyclerView = requireView().rv(R.id.rvMostPurchased)

/** Starts the next activity the app asked for, checking its type. */
private inline fun <reified T> nextOf(): T = TestSupport.next() as T

/**
 * Returns only once exactly n results are in the adapter.
 */
private fun SearchActivity.results(n: Int): RecyclerView = findViewById<RecyclerView>(R.id.rvProducts).also { it.waitRows(n) }

/**
 * Sets the text and fires the IME search action on the field, as the keyboard's search key would.
 * Nothing is idled here, so callers wait on results afterwards.
 */
private fun SearchActivity.type(text: String) {
    val field = findViewById<AutoCompleteTextView>(R.id.etSearch)
    field.setText(text)
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
}

/** The product sheet a host shows after a product tap. */
private fun sheetOf(fm: androidx.fragment.app.FragmentManager): ProductDetailsBottomSheet {
    // The sheet is added asynchronously, so the fragment manager is polled. lastOrNull takes the
    // most recently added sheet if an earlier one is still attached, and a non-null view means its
    // view has been created.
    var sheet: ProductDetailsBottomSheet? = null
    until("product sheet shown") {
        sheet = fm.fragments.filterIsInstance<ProductDetailsBottomSheet>().lastOrNull()
        sheet?.view != null
    }
    return sheet!!
}

private fun twoButtonsOf(fm: androidx.fragment.app.FragmentManager): TwoButtonBottomSheet {
    // Same polling as sheetOf, for the two-button sheet used for confirmations, the "added"
    // message and the login popup.
    var sheet: TwoButtonBottomSheet? = null
    until("two-button sheet shown") {
        sheet = fm.fragments.filterIsInstance<TwoButtonBottomSheet>().lastOrNull()
        sheet?.view != null
    }
    return sheet!!
}

/** Chips of the sheet's colour or size list: name to "selectable". */
private fun ProductDetailsBottomSheet.chips(id: Int): Map<String, Boolean> {
    // Each entry maps a chip's name to whether its disable overlay is hidden; for example, "S"
    // maps to false while its flDisable is visible. idle() first lets pending adapter updates
    // settle. For a duplicate name, associate keeps the last entry.
    val list = requireView().rv(id)
    idle()
    return (0 until list.adapter!!.itemCount).associate { i ->
        val row = list.row(i)
        row.text(R.id.tvName) to !row.shown(R.id.flDisable)
    }
}

/** "Buy now" opens the colour and size choice with the add-to-cart button. */
private fun ProductDetailsBottomSheet.buy(): ProductDetailsBottomSheet {
    // Returns the same sheet so calls chain, as in sheetOf(...).buy().
    requireView().click(R.id.rlBuyNow)
    idle()
    return this
}

private fun ProductDetailsBottomSheet.pick(id: Int, name: String) {
    val list = requireView().rv(id)
    // first() throws NoSuchElementException when no chip carries that name. The click goes to the
    // row's clTop view, not the row itself.
    val i = (0 until list.adapter!!.itemCount).first { list.row(it).text(R.id.tvName) == name }
    list.row(i).click(R.id.clTop)
    idle()
}

/**
 * Reads the basket from the server through the service with a blocking call, independent of any
 * screen. data!! throws if the response carries no data.
 */
private fun cartLines() = BasketService(AppModule.provideBasketService(TestSupport.retrofit()))
    .getBasketProducts().blockingGet().data!!

private fun products() = ProductService(AppModule.provideProductService(TestSupport.retrofit()))
/**
 * Adds a favourite on the server by product id and blocks until it answers, so the next screen to
 * load already sees it.
 */
private fun favourite(id: Long) = products().addFavourite(AddFavouriteRequest(id, 1)).blockingGet()
/**
 * Ids come back in the server's order, and tests compare them as lists.
 */
private fun favouriteIds() = products().getFavourites().blockingGet().data!!.map { it.id }

/**
 * The Robolectric shadow records which drawable resource the image was created from, so the
 * heart's state can be compared with R.drawable ids.
 */
private fun ImageView.resId() = shadowOf(drawable).createdFromResId

// ---- one test per job ---------------------------------------------------------------------------

@RunWith(RobolectricTestRunner::class)
class CatalogueJobsTest {
    /**
     * Runs freshStart before every test in this class.
     */
    @Before
    fun setUp() = freshStart()

    /** J14: the home feed loads categories, popular brands and ten products; each tap leads on. */
    @Test
    fun j14_homeFeedShowsCategoriesBrandsAndProductsAndTheirTapsLeadOn() {
        val main = mainAsPaid()
        val home = main.home()
        val view = home.requireView()
        // The counts are exact: 8 categories, 6 brands and 10 products must all arrive before any
        // row is read.
        view.rv(R.id.rvCategories).waitRows(8)
        view.rv(R.id.rvBrands).waitRows(6)
        home.products().waitRows(10)
        // The upgrade banner stays hidden for a paid member; j21 checks that a guest sees it.
        assertFalse(view.shown(R.id.clUpgrade))
        assertEquals("Kadın Giyim", view.rv(R.id.rvCategories).row(0).text(R.id.tvName))
        assertEquals("Floral Wrap Midi Dress", home.products().row(0).text(R.id.tvName))

        // These taps are checked through Robolectric's record of started intents, not by opening
        // the screens. nextStartedActivity removes the intent it returns, so the later read sees
        // the category tap's intent.
        view.rv(R.id.rvBrands).row(0).click(R.id.ivIcon)
        idle()
        val brandSearch = shadowOf(app).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, brandSearch.component!!.className)
        assertEquals("Nike", brandSearch.getStringExtra("text"))

        view.rv(R.id.rvCategories).row(1).click(R.id.llTop)
        idle()
        val categorySearch = shadowOf(app).nextStartedActivity
        assertEquals("mens-clothes", categorySearch.getStringExtra("category"))

        // The product sheet is a child fragment of HomeFragment, so it is looked up in
        // childFragmentManager.
        home.products().row(0).performClick()
        val sheet = sheetOf(home.childFragmentManager)
        assertEquals("Floral Wrap Midi Dress", sheet.requireView().text(R.id.tvName))
    }

    /** J15: a brand, a category and typed text each search; the typed text goes to the history. */
    @Test
    fun j15_searchByBrandCategoryAndTypedText() {
        val main = mainAsPaid()
        val home = main.home()
        home.requireView().rv(R.id.rvBrands).waitRows(6)
        home.requireView().rv(R.id.rvBrands).row(0).click(R.id.ivIcon)
        val byBrand = nextOf<SearchActivity>().results(4)
        // Every row's brand column must read "Nike". An empty result cannot pass because
        // results(4) waits for four rows first.
        assertTrue(byBrand.texts(R.id.tvBrand).all { it == "Nike" })

        home.requireView().rv(R.id.rvCategories).waitRows(8)
        home.requireView().rv(R.id.rvCategories).row(0).click(R.id.llTop)
        val inCategory = nextOf<SearchActivity>()
        inCategory.results(10)
        // The translator is not available, so the original text is searched (within the category).
        inCategory.type("jeans")
        val names = inCategory.results(2).texts(R.id.tvName)
        assertEquals(setOf("501 Original Women's Jeans", "High Rise Skinny Jeans"), names.toSet())

        // A fresh search screen lists the history newest first. Exactly two entries are expected,
        // the typed "jeans" and the brand text "Nike", so opening the category adds none.
        home.requireView().click(R.id.etSearch)
        val fresh = nextOf<SearchActivity>()
        val history = fresh.findViewById<RecyclerView>(R.id.rvSearchHistory)
        history.waitRows(2)
        assertEquals(listOf("jeans", "Nike"), history.texts(R.id.tvItem))
    }

    /** J16: the category grid drills down, opens a leaf's search, "see all" searches a level, back goes up. */
    @Test
    fun j16_categoryTreeDrillsDownSeesAllAndGoesBack() {
        val main = mainAsGuest()
        // After the tab switch, the fragment lookup fails unless exactly one CategoriesFragment is
        // attached.
        main.bottomBar.selectTabAt(3)
        val categories: CategoriesFragment = main.fragment()
        val view = categories.requireView()
        view.rv(R.id.rvCategories).waitRows(8)

        view.rv(R.id.rvCategories).row(0).click(R.id.llTop)
        view.rv(R.id.rvSubCategories).waitRows(3)
        assertEquals("Kadın Giyim", view.text(R.id.tvTitle))
        // Opening a category's sub-levels hides the main toolbar. isShown also accounts for
        // ancestors' visibility.
        assertFalse(main.findViewById<View>(R.id.mainToolbar).isShown)
        assertEquals(listOf("Elbise", "Bluz & Üst", "Kadın Kot"), view.rv(R.id.rvSubCategories).texts(R.id.tvTitle))

        view.rv(R.id.rvSubCategories).row(0).click(R.id.rlTop)
        // Waits on both the title and the row count, so the test does not move on while only one
        // of them has changed.
        until("dresses level") { view.text(R.id.tvTitle) == "Elbise" && view.rv(R.id.rvSubCategories).adapter!!.itemCount == 2 }
        // The second entry of the dresses level opens a search directly instead of another level.
        view.rv(R.id.rvSubCategories).row(1).click(R.id.rlTop)
        val leaf = nextOf<SearchActivity>()
        assertEquals(listOf("Satin Slip Cocktail Dress", "Sequin Mini Party Dress"), leaf.results(2).texts(R.id.tvName))

        // "See all" searches the level still on show, the dresses level, and the intent carries
        // the fromCategories flag.
        view.click(R.id.rlSeeAll)
        val seeAll = nextOf<SearchActivity>()
        seeAll.results(5)
        assertTrue(seeAll.intent.getBooleanExtra("fromCategories", false))

        // The first back returns to the parent level with its three subcategories. The second
        // leaves the sub-level view for the top grid and shows the toolbar again.
        view.click(R.id.ibBack)
        until("back to women's clothing") { view.text(R.id.tvTitle) == "Kadın Giyim" && view.rv(R.id.rvSubCategories).adapter!!.itemCount == 3 }
        view.click(R.id.ibBack)
        idle()
        assertTrue(view.shown(R.id.rvCategories))
        assertFalse(view.shown(R.id.rlSubCategories))
        assertTrue(main.findViewById<View>(R.id.mainToolbar).isShown)
    }

    /** J17: the sheet shows images, prices, chips that filter each other, the description; translation fails visibly. */
    @Test
    fun j17_productDetailsShowImagesChipsDescriptionAndAFailedTranslation() {
        val home = mainAsPaid().home()
        home.products().waitRows(10)
        home.products().row(0).performClick()
        val sheet = sheetOf(home.childFragmentManager).buy()
        val view = sheet.requireView()
        // The slider's first child is its ViewPager, and that adapter's count is the number of
        // product images, 3 here.
        assertEquals(3, (view.findViewById<SliderView>(R.id.imageSlider).getChildAt(0) as ViewPager).adapter!!.count)
        assertEquals("Ralph Lauren", view.text(R.id.tvBrand))
        assertEquals(mapOf("Navy" to true, "Red" to true), sheet.chips(R.id.rvColors))
        assertEquals(5, sheet.chips(R.id.rvSizes).size)
        sheet.pick(R.id.rvColors, "Red")
        // After Red is picked, every size is still selectable.
        assertTrue(sheet.chips(R.id.rvSizes).values.all { it })

        // Expands the details so the description text is set before it is compared.
        view.click(R.id.rlDetails)
        val original = "Lightweight floral wrap dress with a tie waist, perfect for summer days."
        assertEquals(original, view.text(R.id.tvDescription))
        view.click(R.id.tvTranslate)
        // A failed translation shows the retry label on the translate button and leaves the
        // description text as it was.
        until("translation failed") { view.shown(R.id.tvTranslate) && view.text(R.id.tvTranslate) == "Tekrar Deneyin." }
        assertEquals(original, view.text(R.id.tvDescription))

        // Tapping the brand opens a search with the brand name as its text extra.
        view.click(R.id.tvBrand)
        assertEquals("Ralph Lauren", nextOf<SearchActivity>().intent.getStringExtra("text"))
    }

    /** J18: colour and size are required; the "added" sheet takes the user to the cart tab with the line. */
    @Test
    fun j18_addToCartNeedsColourAndSizeThenGoesToTheCart() {
        val main = mainAsPaid()
        val home = main.home()
        home.products().waitRows(10)
        home.products().row(1).performClick()
        val sheet = sheetOf(home.childFragmentManager).buy()
        // Adding with neither choice and then with the colour only shows no "added" sheet and
        // leaves the basket empty, so both choices are required for this product.
        sheet.requireView().click(R.id.rlAddToCart)
        sheet.pick(R.id.rvColors, "Beige")
        sheet.requireView().click(R.id.rlAddToCart)
        idle()
        assertTrue(home.childFragmentManager.fragments.none { it is TwoButtonBottomSheet })
        assertTrue(cartLines().isEmpty())

        sheet.pick(R.id.rvSizes, "M")
        sheet.requireView().click(R.id.rlAddToCart)
        val added = twoButtonsOf(home.childFragmentManager)
        assertEquals(app.getString(R.string.product_added), added.requireView().text(R.id.tvTitle))
        // The small button on the "added" sheet switches MainActivity to the cart fragment. Each
        // line's detail is formatted as size, " - ", colour.
        added.requireView().click(R.id.btnSmall)
        val cart: CartFragment = main.fragment()
        val lines = cart.requireView().rv(R.id.rvProducts)
        lines.waitRows(1)
        assertEquals("Linen Shirt Dress", lines.row(0).text(R.id.tvName))
        assertEquals("M - Beige", lines.row(0).text(R.id.tvDetail))
    }

    /** J19: the heart marks and unmarks a favourite; reopening the product shows the server's state. */
    @Test
    fun j19_heartTogglesTheFavourite() {
        val home = mainAsPaid().home()
        home.products().waitRows(10)
        // Opens the first product's sheet, then idles once so the sheet's favourite-state request
        // can start before the heart is read.
        fun openFirst(): ImageView {
            home.products().row(0).performClick()
            val sheet = sheetOf(home.childFragmentManager)
            idle()
            return sheet.requireView().findViewById(R.id.ivLike)
        }
        val heart = openFirst()
        until("not a favourite yet") { heart.resId() == R.drawable.ic_favorite_gray }
        heart.performClick()
        // The filled heart is asserted without waiting, so the icon changes before the server
        // answers. The server is then polled until exactly that id is stored.
        assertEquals(R.drawable.ic_favorite, heart.resId())
        until("favourite stored") { favouriteIds() == listOf(700101L) }

        // The sheet is dismissed and reopened, so the filled heart must come from the server's
        // answer and not from the old sheet's state.
        sheetOf(home.childFragmentManager).dismiss()
        val again = openFirst()
        until("server says favourite") { again.resId() == R.drawable.ic_favorite }
        again.performClick()
        until("favourite removed") { favouriteIds().isEmpty() }
    }

    /** J20: favourites open from Profile; delete removes one; a row opens the product, whose "added" sheet goes to the cart. */
    @Test
    fun j20_favouritesListDeletesOpensAndAddsToCart() {
        val main = mainAsPaid()
        // Favourites are stored through the service before Profile opens, so the list loads them
        // on its first fetch.
        favourite(700116); favourite(700102)
        main.bottomBar.selectTabAt(4)
        val menu = main.fragment<ProfileFragment>().requireView().rv(R.id.rvMenu)
        until("menu") { menu.adapter!!.itemCount > 0 }
        // The favourites entry is found by its title, not by a fixed menu position.
        val row = (0 until menu.adapter!!.itemCount).first { menu.row(it).text(R.id.tvTitle) == app.getString(R.string.my_favourites) }
        menu.row(row).click(R.id.rlTop)
        val favourites = nextOf<MyFavouritesActivity>()
        val list = favourites.findViewById<RecyclerView>(R.id.rvFavourites)
        list.waitRows(2)
        assertEquals(listOf("Calvin Klein Linen Shirt Dress", "Timberland Puffer Down Jacket"), list.texts(R.id.tvBrand))

        // Delete asks for confirmation, and the small button confirms. The success sheet appears
        // before the list is checked for one remaining row.
        list.row(0).click(R.id.tvDelete)
        twoButtonsOf(favourites.supportFragmentManager).requireView().click(R.id.btnSmall)
        until("deleted") { favourites.supportFragmentManager.fragments.any { it is SuccessBottomSheet && it.view != null } }
        list.waitRows(1)
        assertEquals("Timberland Puffer Down Jacket", list.row(0).text(R.id.tvBrand))

        list.row(0).click(R.id.clFavourite)
        // This sheet belongs to the favourites activity's own fragment manager, not a fragment's
        // child manager.
        val sheet = sheetOf(favourites.supportFragmentManager).buy()
        sheet.pick(R.id.rvColors, "Olive")
        sheet.pick(R.id.rvSizes, "S")
        sheet.requireView().click(R.id.rlAddToCart)
        twoButtonsOf(favourites.supportFragmentManager).requireView().click(R.id.btnSmall)   // go to cart
        // From the favourites screen, going to the cart starts MainActivity, whose single
        // CartFragment must then show the new line.
        val cart = nextOf<MainActivity>().fragment<CartFragment>().requireView().rv(R.id.rvProducts)
        cart.waitRows(1)
        assertEquals("S - Olive", cart.row(0).text(R.id.tvDetail))
    }

    /** J21: a guest's search with no results offers membership and keeps the text for a buy-for-me request. */
    @Test
    fun j21_guestNoResultsJoinsWithTheSearchSavedForBuyForMe() {
        val home = mainAsGuest().home()
        // A guest sees the upgrade banner on home.
        assertTrue(home.requireView().shown(R.id.clUpgrade))
        home.requireView().click(R.id.etSearch)
        // A search with no results leads to NoProductActivity, whose detail quotes the search text
        // in single quotes.
        nextOf<SearchActivity>().type("vintage typewriter")
        val noProduct = nextOf<NoProductActivity>()
        assertTrue(noProduct.findViewById<TextView>(R.id.tvDetail).text.contains("'vintage typewriter'"))
        noProduct.findViewById<View>(R.id.rlSignup).performClick()
        // Tapping sign-up stores the search text in preferences before SignupActivity opens.
        assertEquals("vintage typewriter", AppPreferences.getBfmAfterSignup())
        assertEquals(SignupActivity::class.java, TestSupport.next().javaClass)
    }
}

// ---- rules these jobs rest on --------------------------------------------------------------------

@RunWith(RobolectricTestRunner::class)
class CatalogueRulesTest {
    @Before
    fun setUp() = freshStart()

    /** Home's search field opens the search screen, where [text] is typed and searched. */
    private fun MainActivity.search(text: String): SearchActivity {
        // Opens search from home's field and submits text. The caller awaits the results.
        home().requireView().click(R.id.etSearch)
        return nextOf<SearchActivity>().also { it.type(text) }
    }

    /** Colour and size chips disable what the stock does not pair; only the offered lists are required. */
    @Test
    fun chipsCrossFilterFromStockAndOnlyOfferedListsAreRequired() {
        // Searching "Nike" only provides a SearchActivity host. The products tested below are
        // built as JSON and opened directly on it.
        val host = mainAsPaid().search("Nike")
        host.results(4)
        // Builds a stock array from "colour/size" pairs, where "-" leaves that side out. For
        // example, "Red/S" becomes {"color":{"name":"Red"},"size":{"name":"S"}} and "Black/-"
        // becomes {"color":{"name":"Black"}}.
        fun stock(vararg pairs: String) = pairs.joinToString(",", "[", "]") { p ->
            val (c, s) = p.split("/")
            listOfNotNull(c.takeIf { it != "-" }?.let { "\"color\":{\"name\":\"$it\"}" },
                s.takeIf { it != "-" }?.let { "\"size\":{\"name\":\"$it\"}" }).joinToString(",", "{", "}")
        }
        // ${'$'} puts a literal dollar sign into the raw string, so priceLabel reads "$20.00".
        // Only the id, the name suffix and the stock vary between products.
        fun product(id: Long, stock: String) = JSONObject("""{"id":$id,"name":"Test Tee $id","brand":null,
            "priceLabel":"${'$'}20.00","price":20.0,"maxPrice":null,"salePrice":null,"salePriceLabel":"",
            "clickUrl":"http://127.0.0.1/shop/p/$id","description":"A tee.",
            "image":{"sizes":{"Best":{"url":"http://127.0.0.1/img/p.png"}}},"alternateImages":[],"stock":$stock}""")

        // Stock pairs: Red with S and M, Blue with M and L. Picking Blue disables S because only
        // Red has it. Picking S then disables Blue and leaves Red enabled, so each list filters
        // the other.
        host.openDetailBottomSheet(product(800001, stock("Red/S", "Red/M", "Blue/M", "Blue/L")))
        val sheet = sheetOf(host.supportFragmentManager).buy()
        sheet.pick(R.id.rvColors, "Blue")
        assertEquals(mapOf("L" to true, "M" to true, "S" to false), sheet.chips(R.id.rvSizes))
        sheet.pick(R.id.rvSizes, "S")
        assertEquals(mapOf("Blue" to false, "Red" to true), sheet.chips(R.id.rvColors))
        sheet.dismiss()

        // Colours only: the size label is hidden, a colour alone is enough.
        host.openDetailBottomSheet(product(800002, stock("Black/-", "White/-")))
        val colourOnly = sheetOf(host.supportFragmentManager).buy()
        assertTrue(colourOnly.requireView().shown(R.id.tvSelectColor))
        assertFalse(colourOnly.requireView().shown(R.id.tvSelectSize))
        colourOnly.pick(R.id.rvColors, "White")
        colourOnly.requireView().click(R.id.rlAddToCart)
        twoButtonsOf(host.supportFragmentManager)
        // With no size offered, the basket line's detail begins with an empty size before " -
        // White".
        assertEquals(listOf(" - White"), cartLines().map { it.detail })
    }

    /** A sale shows the list price struck through; a price range shows its top; the cart gets both prices. */
    @Test
    fun pricesAndSalePricesShowAndReachTheCart() {
        val host = mainAsPaid().search("Timberland")
        val rows = host.results(4)
        // Rows are found by name because the result order is not asserted. The boots show one
        // price with no list price; the jacket shows its sale price beside the list price.
        val boots = (0 until 4).map { rows.row(it) }.first { it.text(R.id.tvName) == "6-Inch Premium Boots" }
        assertEquals("$210", boots.text(R.id.tvSalePrice))
        assertFalse(boots.shown(R.id.tvPrice))
        val jacket = (0 until 4).map { rows.row(it) }.first { it.text(R.id.tvName) == "Puffer Down Jacket" }
        assertEquals("$179.00", jacket.text(R.id.tvSalePrice))
        assertEquals("$229.00", jacket.text(R.id.tvPrice))
        // The strike-through is read from the list price view's paint flags.
        assertTrue(jacket.findViewById<TextView>(R.id.tvPrice).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)

        jacket.performClick()
        val sheet = sheetOf(host.supportFragmentManager).buy()
        assertEquals("$229.00", sheet.requireView().text(R.id.tvPrice))
        assertEquals("$179.00", sheet.requireView().text(R.id.tvSalePrice))
        sheet.pick(R.id.rvColors, "Olive")
        sheet.pick(R.id.rvSizes, "L")
        sheet.requireView().click(R.id.rlAddToCart)
        // The big button closes the "added" sheet and the test carries on from the same search
        // screen to open the boots.
        twoButtonsOf(host.supportFragmentManager).requireView().click(R.id.rlBigButton)
        boots.performClick()
        val second = sheetOf(host.supportFragmentManager).buy()
        second.pick(R.id.rvColors, "Black")
        second.pick(R.id.rvSizes, "9")
        second.requireView().click(R.id.rlAddToCart)
        until("two cart lines") { cartLines().size == 2 }
        // Each line's (price, salesPrice) pair is checked: the jacket sends 229 and 179, and the
        // boots, with no sale, send 210 for both.
        assertEquals(listOf(229.0 to 179.0, 210.0 to 210.0), cartLines().map { it.price to it.salesPrice })

        // Favourites: only a sale price is struck through.
        favourite(700116); favourite(700102)
        val favourites = TestSupport.launch(MyFavouritesActivity::class.java)
        val list = favourites.findViewById<RecyclerView>(R.id.rvFavourites)
        list.waitRows(2)
        assertEquals("$89.50", list.row(0).text(R.id.tvSalePrice))
        assertFalse(list.row(0).shown(R.id.tvPrice))
        assertEquals("$179.00", list.row(1).text(R.id.tvSalePrice))
        assertEquals("$229.00", list.row(1).text(R.id.tvPrice))
    }

    /** Scrolling to the end loads the next page of twenty until the results run out. */
    @Test
    fun scrollingLoadsTheNextPages() {
        val home = mainAsPaid().home()
        // The full product list loads in pages of twenty: 20 rows, then 40 after scrolling to the
        // end, then 41. A further scroll adds nothing because the last page held only one.
        home.requireView().click(R.id.btnSeeAll)
        val all = nextOf<SearchActivity>()
        val rows = all.results(20)
        rows.scrollToPosition(19)
        rows.scrollBy(0, 100000)
        rows.waitRows(40)
        rows.scrollToPosition(39)
        rows.scrollBy(0, 100000)
        rows.waitRows(41)
        rows.scrollBy(0, 100000)
        idle()
        assertEquals(41, rows.adapter!!.itemCount)
    }

    /** The history keeps the four newest distinct searches, newest first; a history row searches again. */
    @Test
    fun historyKeepsTheLastFourSearches() {
        val main = mainAsPaid()
        val first = main.search("shirt")
        // Searches in order: shirt, boots, dress, jeans, boots, watch. The repeated "boots" keeps
        // its earlier place, so newest first the history is watch, jeans, dress, boots, shirt, and
        // "shirt" falls outside the four kept.
        for (word in listOf("boots", "dress", "jeans", "boots", "watch")) first.type(word)
        // The first screen is closed, and the history is read from a fresh search screen.
        first.finish()
        main.home().requireView().click(R.id.etSearch)
        val again = nextOf<SearchActivity>()
        val history = again.findViewById<RecyclerView>(R.id.rvSearchHistory)
        history.waitRows(4)
        assertEquals(listOf("watch", "jeans", "dress", "boots"), history.texts(R.id.tvItem))
        history.row(0).performClick()
        // The results are sorted before comparing because their order is not asserted.
        assertEquals(listOf("Gen 6 Smartwatch", "Lexington Chronograph Watch"), again.results(2).texts(R.id.tvName).sorted())
    }

    /** A guest meets the login popup (HTTP 401) when the product asks for its favourite state and again on adding to the cart. */
    @Test
    fun aGuestAddingToTheCartIsAskedToLogIn() {
        val main = mainAsGuest()
        val home = main.home()
        home.products().waitRows(10)
        home.products().row(1).performClick()
        val sheet = sheetOf(home.childFragmentManager).buy()
        // The guest's first login popup, raised when the sheet asks for the favourite state, sits
        // in MainActivity's manager. The small button closes it and the product sheet stays open.
        twoButtonsOf(main.supportFragmentManager).requireView().click(R.id.btnSmall)   // give up: the product stays open
        until("first popup closed") { main.supportFragmentManager.fragments.none { it is TwoButtonBottomSheet } }
        sheet.pick(R.id.rvColors, "Beige")
        sheet.pick(R.id.rvSizes, "M")
        // Once colour and size are chosen, adding to the cart raises the please-register popup
        // again. Its big button opens LoginActivity.
        sheet.requireView().click(R.id.rlAddToCart)
        val popup = twoButtonsOf(main.supportFragmentManager)
        assertEquals(app.getString(R.string.please_register), popup.requireView().text(R.id.tvTitle))
        popup.requireView().click(R.id.rlBigButton)
        assertEquals(LoginActivity::class.java, TestSupport.next().javaClass)
    }
}

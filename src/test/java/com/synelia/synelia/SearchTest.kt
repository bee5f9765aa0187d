/*
 * Drives product search in the app against the shop server that `ShopTestSupport` starts before
 * each test. One test picks a toolbar suggestion and follows it to the product screen. Another
 * submits a query and pages through the results grid; a third checks the empty view, and the last
 * checks both screens when the server refuses connections. The app answers on Retrofit callbacks,
 * so every check that needs server data goes through `waitFor`, which idles the paused main looper
 * until the screen shows the data. Robolectric only records the activities the app starts, so each
 * test builds the next screen itself from the recorded intent.
 */
package com.synelia.synelia

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.synelia.synelia.Activities.ProductView
import com.synelia.synelia.Activities.ProductViewSingle
import com.synelia.synelia.Activities.SearchResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Lays the list out tall enough for every card and returns the card titled [title]. */
internal fun cardTitled(list: RecyclerView, title: String): View {
    // A `RecyclerView` creates child views only for items that fit its laid-out height. With a
    // screen-sized height, cards below the fold would not be children and the lookup would miss
    // them.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 40000)
    // `first` throws `NoSuchElementException` when no laid-out card has that title.
    return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text.toString() == title }
}

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    /**
     * The search box is the action view of the toolbar menu's `action_search` item, not a view in
     * the activity layout.
     */
    private fun searchView(main: MainActivity): SearchView =
            main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView

    @Test
    fun aSuggestionOpensTheProduct() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val search = searchView(main)
        // `search_src_text` is the appcompat `SearchView`'s inner text field. Its text changes
        // reach the `SearchView`'s query listener, which is what the app reacts to.
        val box = search.findViewById<SearchView.SearchAutoComplete>(android.support.v7.appcompat.R.id.search_src_text)
        // fetch-all-cate.php answers in the background; until then typing matches nothing
        ShopTestSupport.waitFor("suggestions for 'banarasi'") {
            // Retyping on every round makes the text change fire again once the categories have
            // arrived. A single `setText` before the wait would run the query against the empty
            // list and never be retried.
            box.setText("banarasi")
            (search.suggestionsAdapter.cursor?.count ?: 0) > 0
        }
        // Exactly one suggestion matches "banarasi".
        assertEquals(1, search.suggestionsAdapter.cursor.count)
        box.setText("ba")   // under three letters the list stays as it was
        assertEquals(1, search.suggestionsAdapter.cursor.count)
        // Position 0 is the only suggestion row.
        box.onItemClickListener.onItemClick(null, null, 0, 0L)   // the user taps the suggestion

        val next = shadowOf(main).nextStartedActivity
        assertEquals(ProductViewSingle::class.java.name, next.component!!.className)
        // The suggestion carries the product id as a string extra, here "5".
        assertEquals("5", next.getStringExtra("id"))
        val product = Robolectric.buildActivity(ProductViewSingle::class.java, next).setup().get()
        ShopTestSupport.waitFor("the product's details") {
            product.findViewById<TextView>(R.id.prod_name).text.toString() == "Banarasi Silk Saree Red"
        }
        assertEquals("Banarasi silk saree ....", product.findViewById<TextView>(R.id.subtoolbar).text.toString())
        // The price shows the rupee sign, a space and a thousands comma.
        assertEquals("₹ 2,499", product.findViewById<TextView>(R.id.prod_price).text.toString())
        // the related row holds the other sarees
        val related = product.findViewById<RecyclerView>(R.id.releterd_catelog_rec)
        // The related row fills in only after a separate server reply, so it is waited for on its
        // own.
        ShopTestSupport.waitFor("the related row") { related.adapter!!.itemCount == 3 }
        assertEquals(View.VISIBLE, product.findViewById<View>(R.id.releted_catelog).visibility)
    }

    @Test
    fun aSubmittedQueryListsTheMatchesPageByPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Passing `true` submits the query, as the keyboard's search key does, rather than only
        // changing the text.
        searchView(main).setQuery("a", true)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SearchResult::class.java.name, next.component!!.className)
        assertEquals("a", next.getStringExtra("Search"))

        val results = Robolectric.buildActivity(SearchResult::class.java, next).setup().get()
        val grid = results.findViewById<RecyclerView>(R.id.recycler_search_view)
        // The first page holds ten matches for "a".
        ShopTestSupport.waitFor("the first page") { grid.adapter!!.itemCount == 10 }
        // reaching the end of the list asks for page 2
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1500)
        // Scrolling well past the end of a 1500-pixel-tall grid brings its last card into view,
        // which is what asks for the next page. Fourteen means four more matches arrived after the
        // first ten.
        grid.scrollBy(0, 100000)
        ShopTestSupport.waitFor("the second page") { grid.adapter!!.itemCount == 14 }
        assertEquals(View.GONE, results.findViewById<View>(R.id.emptyheresearch).visibility)

        // a result card opens the product screen
        cardTitled(grid, "Zari Silk Dupatta").findViewById<View>(R.id.thumbnail).performClick()
        val product = shadowOf(results).nextStartedActivity
        assertEquals(ProductView::class.java.name, product.component!!.className)
        // Result cards pass the id as "ProductID" to `ProductView`, unlike suggestions, which pass
        // "id" to `ProductViewSingle`.
        assertEquals("14", product.getStringExtra("ProductID"))
    }

    @Test
    fun aQueryWithNoMatchShowsTheEmptyView() {
        // The results screen is started straight from an intent, with no main screen in between.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchResult::class.java)
                .putExtra("Search", "velvet tuxedo")
        val results = Robolectric.buildActivity(SearchResult::class.java, intent).setup().get()
        ShopTestSupport.waitFor("the empty view") {
            results.findViewById<ConstraintLayout>(R.id.emptyheresearch).visibility == View.VISIBLE
        }
        assertEquals(0, results.findViewById<RecyclerView>(R.id.recycler_search_view).adapter!!.itemCount)
        results.findViewById<Button>(R.id.shop).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(results).nextStartedActivity.component!!.className)
        // By the time the empty view shows, the progress spinner is no longer visible.
        assertTrue(results.findViewById<View>(R.id.main_progresssearch).visibility != View.VISIBLE)
    }

    @Test
    fun whenTheShopCannotBeReachedTheResultsAndProductScreensGiveUp() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val url = System.getProperty("shop.base_url")
        // Binding port 0 picks a free port, and `use` closes the socket right away, so connections
        // to that port are refused.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("shop.base_url", "http://127.0.0.1:$closed/mob_api/api/")
        try {
            val results = Robolectric.buildActivity(SearchResult::class.java,
                    Intent(app, SearchResult::class.java).putExtra("Search", "silk")).setup().get()
            // On a failed request the results screen finishes itself rather than showing the empty
            // view.
            ShopTestSupport.waitFor("the results screen to close") { results.isFinishing }

            val product = Robolectric.buildActivity(ProductViewSingle::class.java,
                    Intent(app, ProductViewSingle::class.java).putExtra("name", "Zari Silk Dupatta").putExtra("id", "14")).setup().get()
            // The product screen shows the toast "err" and then sends the user back to
            // `MainActivity`.
            ShopTestSupport.waitFor("the product screen's error") { ShadowToast.showedToast("err") }
            assertEquals(MainActivity::class.java.name, shadowOf(product).nextStartedActivity.component!!.className)
        } finally {
            // `startServer` keeps any base URL already set. Without this restore, every later test
            // in the same JVM would be pointed at the closed port.
            System.setProperty("shop.base_url", url)
        }
    }
}

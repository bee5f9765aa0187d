/*
 * Walks the catalogue screens as a shopper would, against a shop server started before each test.
 * Each hop clicks a tile, row or button, takes the intent the app started and builds the next
 * activity from it. The category, sub-category and product screens then run in turn. Product grids
 * are compared with the list that getCategorySub serves for the same category. Further cases edit
 * the seed data to test paging and an empty category, and point the base URL at a closed port to
 * test the error messages.
 */
package com.synelia.synelia

import android.content.Intent
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.synelia.synelia.Activities.CategoryList
import com.synelia.synelia.Activities.SubCatalogView
import com.synelia.synelia.Activities.SubCategoryList
import com.synelia.synelia.Api.ApiInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** Category tiles, Shop by Category, sub-categories and a category's products. */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    @Test
    fun categoryTileOpensTheCategorysProducts() {
        val main = home()
        tap(main.findViewById(R.id.category1), "Sarees")
        val intent = next()
        // A tile sends Count "0" along with the category.
        assertEquals("0", intent.getStringExtra("Count"))
        val scv = products(intent, 4)
        assertEquals("Sarees", scv.title)
        // Sarees are served as category id "2" with the "cat" mode, and the grid must show the
        // first of those products.
        assertShows(served("2", "cat"), scv)
        assertEquals(View.GONE, scv.findViewById<ConstraintLayout>(R.id.emptyheresub).visibility)
    }

    @Test
    fun shopByCategoryThenSubCategorySearchThenProducts() {
        tapDrawer(home(), "Shop by Category")
        // open asserts the intent's target class before building the activity, so a wrong screen
        // fails here.
        val categories = open(next(), CategoryList::class.java)
        val rows = categories.findViewById<RecyclerView>(R.id.category_list)
        ShopTestSupport.waitFor("the categories") { rows.adapter!!.itemCount == 4 }
        // The rows must keep the order in which the server lists the categories.
        assertEquals(listOf("Kurtis", "Sarees", "Lehengas", "Dupattas"), shownTexts(rows))
        assertEquals(View.GONE, categories.findViewById<ProgressBar>(R.id.progressBarcat).visibility)

        tap(rows, "Kurtis")
        val subs = open(next(), SubCategoryList::class.java)
        val subRows = subs.findViewById<RecyclerView>(R.id.subcategory_list)
        // The list starts with an "All Kurtis" row, which is not one of the served sub-categories.
        ShopTestSupport.waitFor("the sub-categories") { shownTexts(subRows) == listOf("All Kurtis", "Cotton Kurtis", "Rayon Kurtis") }
        assertEquals("Kurtis", subs.title)
        subs.findViewById<EditText>(R.id.edtSearchboxsubcat).setText("ray")
        // The filter matches "ray" inside "Rayon" but still keeps the "All Kurtis" row; it is
        // waited on because the result arrives after the text change.
        ShopTestSupport.waitFor("the search") { shownTexts(subRows) == listOf("All Kurtis", "Rayon Kurtis") }

        tap(subRows, "Rayon Kurtis")
        val rayon = products(next(), 2)
        // A sub-category row asks for its own id, 102, in "subcat" mode, while "All Kurtis" asks
        // for the category id, 1, in "cat" mode.
        assertShows(served("102", "subcat"), rayon)
        tap(subRows, "All Kurtis")
        val all = products(next(), 4)
        assertShows(served("1", "cat"), all)
    }

    @Test
    fun pagingAndTheEmptyCategory() {
        withSeedEdited({ seed ->
            seed.getAsJsonArray("categories").add(JsonObject().apply {
                addProperty("cid", 5); addProperty("name", "Sale Collection"); addProperty("image", "images/cat-sale-e74c3c.png")
                add("subcategories", JsonArray())
            })
            val products = seed.getAsJsonArray("products")
            // Eleven copies of the first product, with pids 101 to 111 and new names, make the
            // Kurtis list 4 + 11 = 15 long.
            for (i in 1..11) products.add(products[0].deepCopy().asJsonObject.apply {
                addProperty("pid", 100 + i); addProperty("cname", "Kurti No. $i")
            })
        }) {
            // The home screen now shows five tiles, so home waits for 5.
            val main = home(5)
            tap(main.findViewById(R.id.category1), "Kurtis")
            val scv = products(next(), 10)
            val grid = scv.findViewById<RecyclerView>(R.id.recycler_sub_view)
            // Scrolling far past the end makes the grid ask for the next page, taking it from the
            // first 10 products to all 15.
            grid.scrollBy(0, 100000)
            ShopTestSupport.waitFor("the second page") { grid.adapter!!.itemCount == 15 }

            val categories = Robolectric.buildActivity(CategoryList::class.java).setup().get()
            val rows = categories.findViewById<RecyclerView>(R.id.category_list)
            ShopTestSupport.waitFor("the categories") { rows.adapter!!.itemCount == 5 }
            val sale = findView(rows) { it is TextView && it.text == "Sale Collection" } as TextView
            assertEquals(Color.WHITE, sale.currentTextColor)
            tap(rows, "Sale Collection")
            val intent = next()
            // A category with no sub-categories goes straight to the product screen, not to
            // SubCategoryList.
            assertEquals(SubCatalogView::class.java.name, intent.component!!.className)
            val empty = Robolectric.buildActivity(SubCatalogView::class.java, intent).setup().get()
            ShopTestSupport.waitFor("the empty view") { empty.findViewById<View>(R.id.emptyheresub).visibility == View.VISIBLE }
            assertEquals(0, empty.findViewById<RecyclerView>(R.id.recycler_sub_view).adapter!!.itemCount)
            empty.findViewById<Button>(R.id.gohome).performClick()
            assertEquals(MainActivity::class.java.name, next().component!!.className)
        }
    }

    @Test
    fun serverUnreachable() {
        val url = System.getProperty("shop.base_url")
        // Binding port 0 gets a free port, which use closes at once, so the base URL points where
        // nothing listens.
        System.setProperty("shop.base_url", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/mob_api/api/")
        try {
            val scv = Robolectric.buildActivity(SubCatalogView::class.java, Intent()
                    .putExtra("CatID", "1").putExtra("CName", "Kurtis").putExtra("Count", "0")).setup().get()
            val categories = Robolectric.buildActivity(CategoryList::class.java).setup().get()
            // The category list shows this toast and must hide its progress bar and stay empty.
            ShopTestSupport.waitFor("the message") { ShadowToast.showedToast("Something went wrong") }
            assertEquals(View.GONE, categories.findViewById<ProgressBar>(R.id.progressBarcat).visibility)
            assertEquals(0, categories.findViewById<RecyclerView>(R.id.category_list).adapter!!.itemCount)

            val subs = Robolectric.buildActivity(SubCategoryList::class.java, Intent()
                    .putExtra("CatID", "1").putExtra("CatName", "Kurtis")).setup().get()
            ShopTestSupport.waitFor("the load message") { ShadowToast.showedToast("Something Wrong, Re-Open App and Try again!") }
            assertEquals(View.GONE, subs.findViewById<ProgressBar>(R.id.progressBar3subcat).visibility)
            // Resetting clears the recorded toasts, so the search's toast is checked on its own
            // and cannot be matched by the earlier load's toast.
            ShadowToast.reset()
            subs.findViewById<EditText>(R.id.edtSearchboxsubcat).setText("cot")
            ShopTestSupport.waitFor("the search message") { ShadowToast.showedToast("Something Wrong, Re-Open App and Try again!") }
            assertEquals(0, subs.findViewById<RecyclerView>(R.id.subcategory_list).adapter!!.itemCount)

            // The product screen shows no message: it keeps its spinner and leaves the empty view
            // hidden.
            assertEquals(0, scv.findViewById<RecyclerView>(R.id.recycler_sub_view).adapter!!.itemCount)
            assertEquals(View.VISIBLE, scv.findViewById<ProgressBar>(R.id.main_progresssub).visibility)
            assertEquals(View.GONE, scv.findViewById<View>(R.id.emptyheresub).visibility)
        } finally {
            // The finally block restores the property even when an assertion fails, so later tests
            // reach the real server.
            System.setProperty("shop.base_url", url)
        }
    }

    private fun home(tiles: Int = 4): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShopTestSupport.waitFor("the tiles") { main.findViewById<RecyclerView>(R.id.category1).adapter!!.itemCount == tiles }
        return main
    }

    /**
     * Taken from the application's shadow, so a start made by any activity is seen; each call
     * consumes one started intent.
     */
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun <T : android.app.Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun products(intent: Intent, count: Int): SubCatalogView {
        val scv = open(intent, SubCatalogView::class.java)
        ShopTestSupport.waitFor("$count products") { scv.findViewById<RecyclerView>(R.id.recycler_sub_view).adapter!!.itemCount == count }
        return scv
    }

    /**
     * Asks the server for page 1 of the category in mode [all] and keeps only the product names,
     * for comparison with the grid.
     */
    private fun served(cid: String, all: String) =
            ApiInterface.create().getCategorySub(cid, 1, all, "null").execute().body()!!.categories!!.map { it.cname }

    /** The cards on screen are the first of the served products. */
    private fun assertShows(served: List<String?>, scv: SubCatalogView) {
        val grid = scv.findViewById<RecyclerView>(R.id.recycler_sub_view)
        // Only the children laid out now are read, so the check covers the visible prefix of the
        // served list.
        val shown = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        assertTrue(shown.isNotEmpty())
        assertEquals(served.take(shown.size), shown)
    }
}

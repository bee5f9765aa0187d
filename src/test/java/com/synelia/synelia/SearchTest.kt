package com.synelia.synelia

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.synelia.synelia.Activities.ProductViewSingle
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    private fun searchView(main: MainActivity): SearchView =
            main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView

    @Test
    fun aSuggestionOpensTheProduct() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val search = searchView(main)
        val box = search.findViewById<SearchView.SearchAutoComplete>(android.support.v7.appcompat.R.id.search_src_text)
        ShopTestSupport.waitFor("suggestions for 'Banarasi'") {
            box.setText("Banarasi")
            (search.suggestionsAdapter.cursor?.count ?: 0) > 0
        }
        assertEquals(1, search.suggestionsAdapter.cursor.count)
        box.onItemClickListener.onItemClick(null, null, 0, 0L)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ProductViewSingle::class.java.name, next.component!!.className)
        assertEquals("5", next.getStringExtra("id"))
        val product = Robolectric.buildActivity(ProductViewSingle::class.java, next).setup().get()
        ShopTestSupport.waitFor("the product's details") {
            product.findViewById<TextView>(R.id.prod_name).text.toString() == "Banarasi Silk Saree Red"
        }
        ShopTestSupport.waitFor("its related products") {
            (product.findViewById<RecyclerView>(R.id.releterd_catelog_rec).adapter?.itemCount ?: 0) > 0
        }
    }
}

/*
 * Checks the product filter screen, which opens from the home screen's filter button and loads its
 * category, fabric and age lists from the server. On Apply it starts MainActivity with the choices
 * as extras. Each test then builds a MainActivity from that intent and compares its grid with the
 * products the seed data should match, so both the extras and the server-side filtering are
 * covered. Clear restarts the filter screen with nothing chosen.
 */
package com.synelia.synelia

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.synelia.synelia.Activities.ProductFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilterTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    /**
     * Opens the filter through the home screen's button, as a user would, and waits until four
     * categories are listed, which shows the server's lists have arrived.
     */
    private fun openFilter(): ProductFilter {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.filter).performClick()
        val filter = Robolectric.buildActivity(ProductFilter::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ShopTestSupport.waitFor("the filter lists") {
            filter.findViewById<RecyclerView>(R.id.rc_category).adapter!!.itemCount == 4
        }
        return filter
    }

    /** Ticks the box labelled [label] in the list [listId]. */
    private fun tick(filter: ProductFilter, listId: Int, label: String) {
        // Rows exist as children only after a layout. The 4000-pixel height makes the short choice
        // lists lay out their rows so the label can be found.
        val list = filter.findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 4000)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<CheckBox>(R.id.fabric_check) }
                .first { it.text.toString() == label }.performClick()
    }

    /**
     * Lays the grid out 40000 pixels tall so the loaded products become children, then sorts the
     * titles so the check ignores the server's order.
     */
    private fun titles(main: MainActivity): List<String> {
        val grid = main.findViewById<RecyclerView>(R.id.recycler_view)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 40000)
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }.sorted()
    }

    @Test
    fun aFabricFoundByItsSearchBoxAndAPriceFilterTheHomeGrid() {
        val filter = openFilter()
        // Opening the fabric tab reveals the list container whose id is ll_recyclerview_brand.
        filter.findViewById<View>(R.id.ll_fabric).performClick()
        assertEquals(View.VISIBLE, filter.findViewById<View>(R.id.ll_recyclerview_brand).visibility)
        val fabrics = filter.findViewById<RecyclerView>(R.id.rc_fabric)
        assertEquals(6, fabrics.adapter!!.itemCount)
        // The search box narrows the six fabrics as its text changes, and "sil" leaves only Silk.
        filter.findViewById<EditText>(R.id.edtSearchbox).setText("sil")
        ShopTestSupport.waitFor("the fabric search") { fabrics.adapter!!.itemCount == 1 }
        tick(filter, R.id.rc_fabric, "Silk")
        filter.findViewById<View>(R.id.ll_price).performClick()
        filter.findViewById<RadioButton>(R.id.price_4).performClick()   // 2000-5000
        filter.findViewById<View>(R.id.tv_apply).performClick()

        val applied = shadowOf(filter).nextStartedActivity
        assertEquals(MainActivity::class.java.name, applied.component!!.className)
        // "1" marks that filters are set; the fabric goes as an ArrayList and the price as its
        // range text.
        assertEquals("1", applied.getStringExtra("Filter"))
        assertEquals(arrayListOf("Silk"), applied.getSerializableExtra("FilterFabric"))
        assertEquals("2000-5000", applied.getStringExtra("FilterPrice"))
        val main = Robolectric.buildActivity(MainActivity::class.java, applied).setup().get()
        ShopTestSupport.waitFor("the filtered grid") { main.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount > 0 }
        // Only these two silk sarees match silk priced 2000 to 5000.
        assertEquals(listOf("Banarasi Silk Saree Red", "Kanjivaram Silk Saree Gold"), titles(main))
    }

    @Test
    fun theAgeTabListsTheServersAgesAndOneFiltersTheHomeGrid() {
        val filter = openFilter()
        filter.findViewById<View>(R.id.ll_age).performClick()
        // The age tab lists the two ages the server sends.
        assertEquals(2, filter.findViewById<RecyclerView>(R.id.rc_age).adapter!!.itemCount)
        tick(filter, R.id.rc_age, "Girls")
        filter.findViewById<View>(R.id.tv_apply).performClick()

        val applied = shadowOf(filter).nextStartedActivity
        assertEquals(arrayListOf("Girls"), applied.getSerializableExtra("FilterAge"))
        val main = Robolectric.buildActivity(MainActivity::class.java, applied).setup().get()
        ShopTestSupport.waitFor("the filtered grid") { main.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount > 0 }
        // Girls matches these three products, sorted by title.
        assertEquals(listOf("Bandhani Cotton Dupatta", "Net Party Lehenga Peach", "Teal A-Line Kurti"), titles(main))
    }

    @Test
    fun clearDropsTheChoicesAndApplyingNoneShowsEveryProduct() {
        val filter = openFilter()
        tick(filter, R.id.rc_category, "Sarees")
        // Clear finishes this screen and starts a new filter screen rather than unticking boxes,
        // so the tick on Sarees does not carry over.
        filter.findViewById<View>(R.id.tv_clear).performClick()
        assertTrue(filter.isFinishing)
        val again = shadowOf(filter).nextStartedActivity
        assertEquals(ProductFilter::class.java.name, again.component!!.className)

        val fresh = Robolectric.buildActivity(ProductFilter::class.java, again).setup().get()
        ShopTestSupport.waitFor("the filter lists") {
            fresh.findViewById<RecyclerView>(R.id.rc_category).adapter!!.itemCount == 4
        }
        fresh.findViewById<View>(R.id.tv_apply).performClick()
        val applied = shadowOf(fresh).nextStartedActivity
        // With nothing chosen, Apply sends Filter as "0", and the home grid shows the unfiltered
        // first page of ten.
        assertEquals("0", applied.getStringExtra("Filter"))
        val main = Robolectric.buildActivity(MainActivity::class.java, applied).setup().get()
        ShopTestSupport.waitFor("the whole first page") { main.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 10 }
    }
}

package com.synelia.synelia

import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.synnapps.carouselview.CarouselView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
        mainThreadCallbacks()
    }

    @Test
    fun homeShowsSlidesTilesAndPagesOfProducts() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.recycler_view)
        val tiles = main.findViewById<RecyclerView>(R.id.category1)
        ShopTestSupport.waitFor("the first page and the tiles") { grid.adapter!!.itemCount == 10 && tiles.adapter!!.itemCount == 4 }
        assertEquals(3, main.findViewById<CarouselView>(R.id.carouselView).pageCount)
        println("TILES " + texts(tiles))
        println("GRID " + texts(grid))
        val scroll = main.findViewById<NestedScrollView>(R.id.nested)
        println("H " + scroll.measuredHeight + " child " + scroll.getChildAt(0).measuredHeight)
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight)
        ShopTestSupport.waitFor("the second page") { grid.adapter!!.itemCount == 14 }
    }

    private fun texts(view: View): List<String> =
            if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else if (view is TextView && view.visibility == View.VISIBLE) listOf(view.text.toString()) else listOf()
}

/**
 * Retrofit picks its platform once, by java.vm.name: on a device (Dalvik) it answers callbacks on the
 * main looper. Under Robolectric the JVM's name would make it answer them on OkHttp's threads.
 */
fun mainThreadCallbacks() {
    val vm = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    try {
        retrofit2.Retrofit.Builder()
    } finally {
        System.setProperty("java.vm.name", vm)
    }
}

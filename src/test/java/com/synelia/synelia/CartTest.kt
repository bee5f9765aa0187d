package com.synelia.synelia

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.synelia.synelia.Activities.Cart
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Support.SessionManagement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Signs a new shopper up on the server and logs the app in as LoginCheckCallback does; returns the id. */
fun newShopper(tag: String): Int {
    val email = "$tag-${System.nanoTime()}@t.example"
    val a = ApiInterface.create().GetSetAccount("sign_with_email", email, "secret1", "9812345678", "9812345678",
            "Riya", "Shah", "", "", "+91", "+91").execute().body()!!
    SessionManagement(RuntimeEnvironment.getApplication()).setId(a.userid.toString(), email, a.mobile, a.whatsno,
            a.name, a.fname, a.lname)
    return a.userid!!
}

fun addToCart(uid: Int, pid: Int, qty: Int) {
    assertEquals("ok", ApiInterface.create().GetSetCart("add_to_cart", uid, qty, pid, 0, "", "").execute().body()!!.status)
}

fun serverCart(uid: Int): CartResponse = ApiInterface.create().GetSetCart("view_cart", uid, 0, 0, 0, "", "").execute().body()!!

fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

/** The texts of every snackbar the screen has shown (a dismissed one may stay while the clock stands still). */
fun snackbars(a: Activity): List<String> {
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v.id == R.id.snackbar_text) out.add((v as TextView).text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(a.window.decorView)
    return out
}

/** Lays the screen out as a frame would, so lists bind their rows and spinners report their selection. */
fun layOut(a: Activity) {
    val root = a.window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
}

fun rowOf(a: Activity, list: RecyclerView, position: Int): View {
    layOut(a)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

@RunWith(RobolectricTestRunner::class)
class CartTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    private fun openCart(): Cart {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShopTestSupport.waitFor("the country list") { home.countryval.contains("INDIA") }
        home.findViewById<View>(R.id.cart).performClick()
        val cart = Robolectric.buildActivity(Cart::class.java, shadowOf(home).nextStartedActivity).setup().get()
        ShopTestSupport.waitFor("the cart") { cart.findViewById<View>(R.id.progressbar).visibility == View.GONE }
        return cart
    }

    @Test
    fun cartShowsRowsAndTotalsChangesQuantitiesAndDeletes() {
        val uid = newShopper("cart")
        addToCart(uid, 12, 2)   // 299 each, GST 5 %
        addToCart(uid, 13, 1)   // 349, GST 5 %
        val cart = openCart()
        val list = cart.findViewById<RecyclerView>(R.id.cart_list)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("2 Item", text(cart, R.id.itemtotal))
        assertEquals("\u20B9 47.35", text(cart, R.id.textView17))
        assertEquals("\u20B9 994.35", text(cart, R.id.total_price))
        assertEquals("\u20B9 947.00", text(cart, R.id.product_charge))

        rowOf(cart, list, 1).findViewById<Button>(R.id.pluqty).performClick()
        ShopTestSupport.waitFor("the new quantity") { text(cart, R.id.product_charge) == "\u20B9 1296.00" }
        assertEquals("2", serverCart(uid).products!![1].qty)

        rowOf(cart, list, 0).findViewById<Button>(R.id.minqty).performClick()
        ShopTestSupport.waitFor("the lower quantity") { serverCart(uid).products!![0].qty == "1" }

        rowOf(cart, list, 0).findViewById<View>(R.id.deletenow).performClick()
        ShopTestSupport.waitFor("the row gone") { list.adapter!!.itemCount == 1 && text(cart, R.id.itemtotal) == "1 Item" }
        assertEquals(listOf("13"), serverCart(uid).products!!.map { it.pid })
    }
}

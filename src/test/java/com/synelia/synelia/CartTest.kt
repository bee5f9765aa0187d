/*
 * Gives the cart and checkout tests shared steps and checks the cart screen against a shop server
 * that is started before each test. A shopper is signed up through the API, which also stores the
 * app session, and their cart is filled on the server. Only then is the Cart activity built from
 * the intent that cartIntent assembles. The tests click row buttons, reaching the rows through
 * rowOf, which lays the screen out first so the rows exist. They compare the screen's texts and
 * snackbars with each other and with the cart that serverCart reads back.
 */
package com.synelia.synelia

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.synelia.synelia.Activities.Cart
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CheckoutSupport.addToCart
import com.synelia.synelia.CheckoutSupport.layOut
import com.synelia.synelia.CheckoutSupport.newShopper
import com.synelia.synelia.CheckoutSupport.openCart
import com.synelia.synelia.CheckoutSupport.rowOf
import com.synelia.synelia.CheckoutSupport.serverCart
import com.synelia.synelia.CheckoutSupport.snackbars
import com.synelia.synelia.CheckoutSupport.text
import com.synelia.synelia.CheckoutSupport.texts
import com.synelia.synelia.CheckoutSupport.waitForSnackbar
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Support.SessionManagement
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Shared steps of the cart, coupon, checkout and order tests. */
internal object CheckoutSupport {
    /** Signs a new shopper up on the server and logs the app in as LoginCheckCallback does; returns the id. */
    fun newShopper(tag: String): Int {
        // The nanoTime suffix gives every call a new address, so tests never sign up with an email
        // the server already holds.
        val email = "$tag-${System.nanoTime()}@t.example"
        val a = ApiInterface.create().GetSetAccount("sign_with_email", email, "secret1", "9812345678", "9812345678",
                "Riya", "Shah", "", "", "+91", "+91").execute().body()!!
        // Storing the session here is what makes screens opened afterwards act for this shopper.
        SessionManagement(RuntimeEnvironment.getApplication()).setId(a.userid.toString(), email, a.mobile, a.whatsno,
                a.name, a.fname, a.lname)
        return a.userid!!
    }

    fun addToCart(uid: Int, pid: Int, qty: Int) {
        // The arguments run action, user, quantity and product id, followed by fields this action
        // leaves empty. Asserting "ok" makes a refused add fail at this step, not later on screen.
        assertEquals("ok", ApiInterface.create().GetSetCart("add_to_cart", uid, qty, pid, 0, "", "").execute().body()!!.status)
    }

    /**
     * Reads the cart as the server holds it, so a test can check what the screen's buttons wrote
     * there; products and quantities come back as strings.
     */
    fun serverCart(uid: Int): CartResponse = ApiInterface.create().GetSetCart("view_cart", uid, 0, 0, 0, "", "").execute().body()!!

    /** What MainActivity's cart button sends: "Select Country" and the server's countries. */
    fun cartIntent(): Intent {
        val countries = arrayListOf("Select Country")
        // The server sends all countries as one "@"-joined string, so "A@B" becomes the list
        // "Select Country", "A", "B".
        countries.addAll(ApiInterface.create().Getcountry("").execute().body()!!.country.toString().split("@"))
        return Intent(RuntimeEnvironment.getApplication(), Cart::class.java).putExtra("countryval", countries)
    }

    /** The cart as MainActivity's cart button opens it, once it has loaded. */
    fun openCart(): Cart {
        val cart = Robolectric.buildActivity(Cart::class.java, cartIntent()).setup().get()
        // The progress bar turning GONE is the only signal used that the cart's request has
        // finished.
        ShopTestSupport.waitFor("the cart") { cart.findViewById<View>(R.id.progressbar).visibility == View.GONE }
        return cart
    }

    fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

    fun text(v: View, id: Int): String = v.findViewById<TextView>(id).text.toString()

    /** The visible texts under [v], in order. */
    fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) listOf()
            else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else if (v is TextView) listOf(v.text.toString()) else listOf()

    /** The texts of every snackbar the screen has shown (a dismissed one may stay while the clock stands still). */
    fun snackbars(a: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.id == R.id.snackbar_text) out.add((v as TextView).text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // Starting at the decor view covers every view in the window, wherever the snackbar was
        // attached.
        walk(a.window.decorView)
        return out
    }

    fun waitForSnackbar(a: Activity, message: String) =
            ShopTestSupport.waitFor("\"$message\"") { snackbars(a).contains(message) }

    /** Lays the screen out as a frame would, so lists bind their rows and spinners report their selection. */
    fun layOut(a: Activity) = layOut(a.window.decorView)

    fun layOut(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Without a measure and layout pass, a RecyclerView creates no view holders and a spinner
        // reports no selection.
        root.layout(0, 0, 1080, 1920)
    }

    fun rowOf(a: Activity, list: RecyclerView, position: Int): View {
        layOut(a)
        // The result is null for a position that was not laid out, so only rows that fit in the
        // 1920-pixel height can be fetched; the !! turns that case into a failure.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}

@RunWith(RobolectricTestRunner::class)
class CartTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    @Test
    fun cartShowsRowsAndTotalsChangesQuantitiesAndDeletes() {
        val uid = newShopper("cart")
        addToCart(uid, 12, 2)   // 299 each, GST 5 %
        addToCart(uid, 13, 1)   // 349, GST 5 %
        val cart = openCart()
        val list = cart.findViewById<RecyclerView>(R.id.cart_list)
        assertEquals(2, list.adapter!!.itemCount)
        // The label counts rows, not units: three units in two rows read "2 Item".
        assertEquals("2 Item", text(cart, R.id.itemtotal))
        // GST at 5 % of 947.00 (2 × 299 + 349) gives 47.35, and 947.00 + 47.35 gives the 994.35
        // total below.
        assertEquals("\u20B9 47.35", text(cart, R.id.textView17))
        assertEquals("\u20B9 994.35", text(cart, R.id.total_price))
        assertEquals("\u20B9 947.00", text(cart, R.id.product_charge))

        // Row 1 is product 13, so one more at 349 raises 947.00 to 1296.00.
        rowOf(cart, list, 1).findViewById<Button>(R.id.pluqty).performClick()
        ShopTestSupport.waitFor("the new quantity") { text(cart, R.id.product_charge) == "\u20B9 1296.00" }
        assertEquals("2", serverCart(uid).products!![1].qty)

        rowOf(cart, list, 0).findViewById<Button>(R.id.minqty).performClick()
        // Only the server is waited on here, because this check does not read the screen's totals.
        ShopTestSupport.waitFor("the lower quantity") { serverCart(uid).products!![0].qty == "1" }

        rowOf(cart, list, 0).findViewById<View>(R.id.deletenow).performClick()
        // Both conditions are needed because the adapter and the item label refresh separately.
        ShopTestSupport.waitFor("the row gone") { list.adapter!!.itemCount == 1 && text(cart, R.id.itemtotal) == "1 Item" }
        // Deleting row 0, product 12, must leave only product 13 on the server.
        assertEquals(listOf("13"), serverCart(uid).products!!.map { it.pid })
    }

    @Test
    fun shippingPanelListsTheMethodsForAPincodeOrSaysTheCourierDoesNotServeIt() {
        val uid = newShopper("ship")
        addToCart(uid, 12, 2)   // 0.30 kg
        addToCart(uid, 13, 1)   // 0.20 kg
        val cart = openCart()
        val methods = cart.findViewById<RecyclerView>(R.id.recycler_view_shippingtmethod)
        // Each call reopens the panel, answers the country first and then the pincode, and lays
        // out again so the method rows bind before their texts are read.
        fun check(pin: String) {
            cart.findViewById<View>(R.id.mExpandButton_ShippingCost).performClick()
            layOut(cart)   // the first time, the spinner reports INDIA: without a pincode nothing is listed
            ShopTestSupport.waitFor("the country's answer") { cart.findViewById<View>(R.id.progressbar).visibility == View.GONE }
            cart.findViewById<EditText>(R.id.pincode).setText(pin)
            cart.findViewById<View>(R.id.donepincode).performClick()
            ShopTestSupport.waitFor("the methods for $pin") { cart.findViewById<View>(R.id.progressbar).visibility == View.GONE }
            layOut(cart)
        }
        check("400001")
        // A Mumbai pincode gets both couriers, while the next pincode gets only Standard Courier.
        assertEquals(listOf("Standard Courier", "\u20B9 100", "Express Courier", "\u20B9 180"), texts(methods))
        check("395003")
        assertEquals(listOf("Standard Courier", "\u20B9 100"), texts(methods))
        check("999999")
        // An unserved pincode empties the list and shows a snackbar in place of rows.
        assertEquals(0, methods.adapter!!.itemCount)
        waitForSnackbar(cart, "Courier service is not provided on this 999999 pincode")
        check("")
        waitForSnackbar(cart, "Enter Pincode in Calculate Shipping")
    }

    @Test
    fun aQuantityAboveTheStockIsRefusedWithTheServersMessage() {
        val uid = newShopper("stock")
        // Reads product 5's stock, outof, from the server and fills the cart to exactly that
        // amount, so any further unit goes over it.
        val stock = ApiInterface.create().getSingleResult("", "5", uid.toString()).execute().body()!!.categories!![0].outof
        addToCart(uid, 5, stock)
        val cart = openCart()
        rowOf(cart, cart.findViewById(R.id.cart_list), 0).findViewById<Button>(R.id.pluqty).performClick()
        ShopTestSupport.waitFor("the refusal") { snackbars(cart).isNotEmpty() }
        assertEquals(listOf("Only $stock left in stock for Banarasi Silk Saree Red"), snackbars(cart))
        // After refusing, the cart reloads; the quantity must stay at the stock on both the server
        // and the row.
        ShopTestSupport.waitFor("the reload") { cart.findViewById<View>(R.id.progressbar).visibility == View.GONE }
        assertEquals(stock.toString(), serverCart(uid).products!![0].qty)
        assertEquals(stock.toString(), text(rowOf(cart, cart.findViewById(R.id.cart_list), 0), R.id.qty))
    }

    @Test
    fun aCouponShowsItsDiscountAndCancelRestoresTheTotals() {
        val uid = newShopper("coupon")
        addToCart(uid, 12, 2)
        addToCart(uid, 13, 1)   // 947.00 + GST 47.35
        val cart = openCart()
        fun apply(code: String) {
            cart.findViewById<EditText>(R.id.coupon).setText(code)
            cart.findViewById<View>(R.id.donecoupon).performClick()
        }
        apply("WELCOME10")
        ShopTestSupport.waitFor("the discount") { cart.findViewById<View>(R.id.couponcard).visibility == View.VISIBLE }
        assertEquals("WELCOME10", text(cart, R.id.couponapply))
        assertEquals("Discount", text(cart, R.id.textView18))
        // With a coupon, total_price shows the discount and textView18 changes its label to
        // "Discount"; shipchamt then carries 994.35 − 95 = 899.35.
        assertEquals("- \u20B9 95.00", text(cart, R.id.total_price))
        assertEquals("\u20B9 947.00", text(cart, R.id.product_charge))
        assertEquals("\u20B9 899.35", text(cart, R.id.shipchamt))
        assertEquals("Total \u20B9 899.35", text(cart, R.id.carttotal))
        // couponval keeps the discount as a string, and cancelling sets it back to "".
        assertEquals("95", cart.couponval)

        cart.findViewById<View>(R.id.couponcancel).performClick()
        // The label turning back to "Total Amount" marks that the totals were recomputed without
        // the coupon.
        ShopTestSupport.waitFor("the totals without it") { text(cart, R.id.textView18) == "Total Amount" }
        assertEquals(View.GONE, cart.findViewById<View>(R.id.couponcard).visibility)
        assertEquals("\u20B9 994.35", text(cart, R.id.total_price))
        assertEquals("", cart.couponval)
    }

    @Test
    fun aWrongOrTooEarlyOrEmptyCouponIsRefusedInRed() {
        val uid = newShopper("badcoupon")
        addToCart(uid, 12, 1)
        val cart = openCart()
        // The cart of 299 is below FLAT200's minimum of 2000, and the empty code is caught before
        // any other check.
        for ((code, message) in listOf("NOPE" to "Invalid coupon code",
                "FLAT200" to "Minimum cart value for coupon FLAT200 is Rs. 2000", "" to "Enter Coupon Code")) {
            cart.findViewById<EditText>(R.id.coupon).setText(code)
            cart.findViewById<View>(R.id.donecoupon).performClick()
            waitForSnackbar(cart, message)
        }
        // A refused coupon must leave no coupon card and no discount value behind.
        assertEquals(View.GONE, cart.findViewById<View>(R.id.couponcard).visibility)
        assertEquals("", cart.couponval)
    }
}

/*
 * Checks the checkout and payment screens that the cart's "Proceed to checkout" button leads to,
 * against a shop server started before each test. The checkout helper seeds a shopper, a billing
 * address and a cart through the API, then builds Proceed from the intent the cart started.
 * settle, choosePayment and submit drive that screen: each step lays it out, waits for its
 * progress bar and then reads totals, radios or the next started intent. placeOrder requests the
 * payment page's WebView URL directly, so the server places the order, and the tests confirm it
 * through GetOrder and an emptied cart.
 */
package com.synelia.synelia

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.synelia.synelia.Activities.Cart
import com.synelia.synelia.Activities.Proceed
import com.synelia.synelia.Activities.paymentgatway
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CheckoutSupport.addToCart
import com.synelia.synelia.CheckoutSupport.layOut
import com.synelia.synelia.CheckoutSupport.newShopper
import com.synelia.synelia.CheckoutSupport.openCart
import com.synelia.synelia.CheckoutSupport.rowOf
import com.synelia.synelia.CheckoutSupport.serverCart
import com.synelia.synelia.CheckoutSupport.text
import com.synelia.synelia.CheckoutSupport.waitForSnackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    private fun saveBilling(uid: Int, pin: String, city: String, state: String) {
        // With the flag 1 and every field filled, this stores the shopper's billing address; the
        // read further down passes 0 and blank fields.
        assertEquals("ok", ApiInterface.create().Getaddress("Billing", uid, 1, 0, "Riya", "Shah", "12 Park Street", "Near Lake",
                city, pin, state, "INDIA", "", "9812345678", "9812345678", "riya@t.example", "", "", "", "", "", "", "", "")
                .execute().body()!!.status)
    }

    /** "Proceed to checkout" on the cart, and the checkout screen it opens. */
    private fun proceed(cart: Cart): Proceed {
        cart.findViewById<View>(R.id.proce).performClick()
        // Peeking waits for the start without consuming it; the next line then takes the intent.
        ShopTestSupport.waitFor("the checkout") { shadowOf(cart).peekNextStartedActivity() != null }
        val proceed = Robolectric.buildActivity(Proceed::class.java, shadowOf(cart).nextStartedActivity).setup().get()
        // The screen counts as ready once all three payment methods are listed.
        ShopTestSupport.waitFor("the payment methods") { list(proceed, R.id.recycler_view_paymentmethodpro).adapter!!.itemCount == 3 }
        return proceed
    }

    private fun list(p: Proceed, id: Int) = p.findViewById<RecyclerView>(id)

    private fun settle(p: Proceed) {
        // The first layout binds rows and spinners, and that can start a request; the second binds
        // whatever the request returned.
        layOut(p)
        ShopTestSupport.waitFor("the checkout's answer") { p.findViewById<View>(R.id.progressbarpro).visibility == View.GONE }
        layOut(p)
    }

    /** Waits for [count] shipping methods; the first binds checked and is priced. */
    private fun shippingMethods(p: Proceed, count: Int) {
        ShopTestSupport.waitFor("$count shipping methods") { list(p, R.id.recycler_view_shippingtmethod1).adapter!!.itemCount == count }
        settle(p)
    }

    private fun choosePayment(p: Proceed, title: String) {
        val rows = list(p, R.id.recycler_view_paymentmethodpro)
        // Only the three payment rows are searched, and first fails the test when no row has
        // [title].
        val row = (0 until 3).map { rowOf(p, rows, it) }.first { text(it, R.id.radio) == title }
        row.findViewById<View>(R.id.radio).performClick()
        settle(p)
    }

    private fun submit(p: Proceed): Intent? {
        p.findViewById<View>(R.id.proceed_submit).performClick()
        // A refused submit starts nothing, so null here means the screen's own checks stopped it.
        return shadowOf(p).nextStartedActivity
    }

    /** A shopper with a cart of 947.00 + GST 47.35 (0.5 kg) and a billing address in Mumbai, at checkout. */
    private fun checkout(tag: String): Pair<Int, Proceed> {
        val uid = newShopper(tag)
        saveBilling(uid, "400001", "MUMBAI", "MAHARASHTRA")
        addToCart(uid, 12, 2)
        addToCart(uid, 13, 1)
        // 2 × 299 + 349 = 947.00 of goods, 0.30 + 0.20 = 0.5 kg.
        return uid to proceed(openCart())
    }

    /** Opens the payment page, requests the URL its WebView was given as the WebView would, returns the page. */
    private fun placeOrder(payment: Intent): Pair<String, String> {
        val page = Robolectric.buildActivity(paymentgatway::class.java, payment).setup().get()
        val web = page.findViewById<WebView>(R.id.home_web)
        ShopTestSupport.waitFor("the order page") { shadowOf(web).lastLoadedUrl != null }
        val url = shadowOf(web).lastLoadedUrl
        // The URL carries raw spaces, as in "Cash on delivery", which the URL class rejects, so
        // they are encoded; reading the body is what makes the server act on the request.
        val c = URL(url.replace(" ", "%20")).openConnection() as HttpURLConnection
        return url to c.inputStream.bufferedReader().readText()
    }

    @Test
    fun checkoutLoadsTheBillingAddressPricesShippingAndPaymentAndOpensThePaymentPage() {
        val (_, p) = checkout("checkout")
        assertTrue(text(p, R.id.radio_Address_Billing).contains("12 Park Street"))
        shippingMethods(p, 2)
        assertEquals("\u20B9 100.00", text(p, R.id.total_pricepro))   // the first method, Standard Courier
        // 994.35 of cart plus 100 for Standard Courier gives 1094.35.
        assertEquals("\u20B9 1094.35", text(p, R.id.shipchamtpro))
        val methods = list(p, R.id.recycler_view_shippingtmethod1)
        rowOf(p, methods, 1).findViewById<View>(R.id.radioship).performClick()
        settle(p)
        ShopTestSupport.waitFor("the Express price") { text(p, R.id.total_pricepro) == "\u20B9 180.00" }
        // Choosing the second method must uncheck the first.
        assertEquals(listOf(false, true), (0..1).map { rowOf(p, methods, it).findViewById<RadioButton>(R.id.radioship).isChecked })
        // Submitting before any payment method is chosen starts nothing and asks for one.
        assertNull(submit(p))
        waitForSnackbar(p, "Select Payment method")

        choosePayment(p, "Cash on delivery")
        assertEquals("\u20B9 50.00", text(p, R.id.gstpro))
        assertEquals("\u20B9 56.35", text(p, R.id.textView17pro))   // GST 47.35 + 9.00 on the fee
        // 994.35 + 180 Express + 50 fee + 9 GST on the fee gives 1233.35.
        assertEquals("\u20B9 1233.35", text(p, R.id.grand_totalpro))
        val payment = submit(p)!!
        assertEquals(paymentgatway::class.java.name, payment.component!!.className)
        // sid "2" is Express, the second method; the total extra is sent as "".
        assertEquals(listOf("", "Cash on delivery", "180", "2", "ok"),
                listOf("total", "paytype", "shipping", "sid", "Status").map { payment.getStringExtra(it) })
    }

    @Test
    fun thePaymentPagePlacesTheOrderFromTheCart() {
        val (uid, p) = checkout("order")
        shippingMethods(p, 2)
        choosePayment(p, "Cash on delivery")
        val (url, page) = placeOrder(submit(p)!!)
        // Standard Courier was left selected, so the URL carries 100 for shipping.
        assertTrue(url, url.startsWith(System.getProperty("shop.base_url") + "place_order.php?UserID=$uid&Amount=&PaymentType=Cash on delivery&Shippingcharge=100&"))
        assertTrue(page, page.contains("Order placed"))
        val orders = ApiInterface.create().GetOrder(uid).execute().body()!!.orders!!
        // 994.35 + 100 + 50 + 9 gives the stored total of 1153.35, and placing the order empties
        // the cart.
        assertEquals(listOf("1153.35"), orders.map { it.Order_Total })
        assertEquals(0, serverCart(uid).count)
    }

    @Test
    fun aShippingAddressWithAHashAndAnAmpersandIsPlacedWhole() {
        val (uid, p) = checkout("hash")
        shippingMethods(p, 2)
        choosePayment(p, "Cash on delivery")
        // As the shipping fields come for a different address
        val payment = submit(p)!!.putExtra("S_Fname", "Riya").putExtra("S_Add1", "Flat #4 & 3 Hill Road").putExtra("S_Pin", "400001")
                .putExtra("S_City", "MUMBAI").putExtra("S_State", "MAHARASHTRA").putExtra("S_Country", "INDIA")
        // In a query string "#" starts a fragment and "&" separates parameters, so the stored
        // address matches only if both reach the server inside the value.
        val (_, page) = placeOrder(payment)
        assertTrue(page, page.contains("Order placed"))
        val number = ApiInterface.create().GetOrder(uid).execute().body()!!.orders!!.single().Order_Id!!
        assertEquals("Flat #4 & 3 Hill Road", ApiInterface.create().GetOrderdetail(number).execute().body()!!.shipping_address_1)
    }

    @Test
    fun aCartWithAZeroQuantityStaysWithARedWarning() {
        val uid = newShopper("zero")
        addToCart(uid, 12, 1)
        // update_cart with this cart id and zero for the quantity leaves the row at 0 units.
        ApiInterface.create().GetSetCart("update_cart", 0, 0, 0, serverCart(uid).products!![0].cartid, "", "").execute()
        val cart = openCart()
        cart.findViewById<View>(R.id.proce).performClick()
        waitForSnackbar(cart, "0 QTY not allowed ! ")
        assertNull(shadowOf(cart).nextStartedActivity)
        // Refusing leaves the button's label unchanged and opens no screen.
        assertEquals("Proceed to checkout", text(cart, R.id.ptc))
    }

    @Test
    fun theBillingFormFillsStateAndCityFromThePincodeAndSavesTheAddress() {
        val uid = newShopper("billing")
        addToCart(uid, 12, 1)
        val p = proceed(openCart())
        // A new shopper has no billing address, so submit is refused first for that.
        assertNull(submit(p))
        waitForSnackbar(p, "Please enter billing address")

        p.findViewById<View>(R.id.procees_EditAddress).performClick()
        layOut(p)
        for ((id, value) in listOf(R.id.edit_Billing_Fname to "Riya", R.id.edit_Billing_Lname to "Shah",
                R.id.edit_Billing_add1 to "7 Ring Road", R.id.edit_Billing_add2 to "Opp. Park",
                R.id.edit_Billing_phoneNumber to "9812345678", R.id.edit_Billing_whatsno to "9812345678"))
            p.findViewById<EditText>(id).setText(value)
        p.findViewById<View>(R.id.edit_proceed_save_Billing).performClick()
        // Email and pincode are still blank, so the save is refused.
        waitForSnackbar(p, "All fields is required..")

        p.findViewById<EditText>(R.id.edit_Billing_email).setText("riya@t.example")
        p.findViewById<EditText>(R.id.edit_Billing_Pcode).setText("380001")
        // Entering the pincode alone fills city and state from the server.
        ShopTestSupport.waitFor("state and city") { text(p, R.id.edit_Billing_city) == "AHMEDABAD" }
        assertEquals("GUJARAT", text(p, R.id.edit_Billing_state))
        p.findViewById<View>(R.id.edit_proceed_save_Billing).performClick()
        ShopTestSupport.waitFor("the saved address") { text(p, R.id.radio_Address_Billing).contains("7 Ring Road") }
        // A successful save hides the form and shows the new address in the billing radio.
        assertEquals(View.GONE, p.findViewById<View>(R.id.edit_Billing_Information).visibility)
        val saved = ApiInterface.create().Getaddress("Billing", uid, 0, 0, "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "").execute().body()!!.address1!![0]
        assertEquals(listOf("7 Ring Road", "380001", "AHMEDABAD", "GUJARAT", "INDIA"),
                listOf(saved.B_Addr1, saved.B_Pcode, saved.B_City, saved.B_State, saved.B_Country))
    }

    @Test
    fun anUnservedBillingPincodeListsNoShippingMethodAndTheSubmitAsksForOne() {
        val uid = newShopper("unserved")
        // The billing pincode is one the courier does not serve, so checkout opens with no
        // shipping method.
        saveBilling(uid, "999999", "NOWHERE", "NONE")
        addToCart(uid, 12, 1)
        val p = proceed(openCart())
        waitForSnackbar(p, "Courier service is not provided on this 999999 pincode")
        choosePayment(p, "Cash on delivery")
        assertNull(submit(p))
        // A payment method alone is not enough, and the submit then asks for a shipping method.
        waitForSnackbar(p, "Select Shipping method Or enter proper country or pincode in billing address")
    }

    @Test
    fun shippingAddressesAreAddedEditedAndChosenAsADifferentAddress() {
        val (uid, p) = checkout("shipto")
        shippingMethods(p, 2)
        // Ticking "different address" shows the shipping address panel.
        p.findViewById<CheckBox>(R.id.shipdifAddress).performClick()
        settle(p)
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.ShippingAddress1).visibility)

        p.findViewById<View>(R.id.addressadd1).performClick()
        // The dialog captured here is used again for the edit, so the edit must show the same
        // dialog.
        val dialog = ShadowDialog.getLatestDialog()
        fun fill(vararg fields: Pair<Int, String>) = fields.forEach { dialog.findViewById<EditText>(it.first).setText(it.second) }
        fun onScreen() {   // as the dialog's first frame: its country spinner reports INDIA and clears state and city
            ShopTestSupport.waitFor("the address dialog") { dialog.window!!.decorView.isAttachedToWindow }
            layOut(dialog.window!!.decorView)
            // Idling runs the clearing the spinner posted, so the fields filled next are not
            // wiped.
            shadowOf(Looper.getMainLooper()).idle()
        }
        onScreen()
        fill(R.id.shipping_Fname to "Meera", R.id.shipping_Lname to "Iyer", R.id.shipping_add1 to "3 Hill Road",
                R.id.shipping_add2 to "Block B", R.id.shipping_phone to "9800000001", R.id.shipping_pcode to "110001")
        ShopTestSupport.waitFor("state and city") { dialog.findViewById<TextView>(R.id.shipping_city).text.toString() == "NEW DELHI" }
        dialog.findViewById<View>(R.id.save_Shipping).performClick()
        ShopTestSupport.waitFor("the new address") { list(p, R.id.recycler_view_address).adapter!!.itemCount == 1 }
        waitForSnackbar(p, "Address added successfully")

        rowOf(p, list(p, R.id.recycler_view_address), 0).findViewById<View>(R.id.radio1edit).performClick()
        onScreen()
        assertEquals("3 Hill Road", dialog.findViewById<TextView>(R.id.shipping_add1).text.toString())
        fill(R.id.shipping_add1 to "5 Lake View", R.id.shipping_phone to "9800000002")
        dialog.findViewById<View>(R.id.save_Shipping).performClick()
        waitForSnackbar(p, "Address updated successfully")
        val saved = ApiInterface.create().GetAddress1(uid, 0, "", "", "", "", "", "", "", "", "", "").execute().body()!!.shipadd!!
        // The edit changes the one address in place; it does not add a second.
        assertEquals(listOf("5 Lake View"), saved.map { it.shipping_address_1 })

        rowOf(p, list(p, R.id.recycler_view_address), 0).findViewById<View>(R.id.radio1).performClick()
        // Choosing the address reloads the shipping methods for it.
        shippingMethods(p, 2)
        assertTrue(text(p, R.id.radio_shipping).contains("5 Lake View"))
        choosePayment(p, "Cash on delivery")
        val payment = submit(p)!!
        assertEquals(listOf("Meera", "5 Lake View", "110001", "NEW DELHI", "INDIA"),
                listOf("S_Fname", "S_Add1", "S_Pin", "S_City", "S_Country").map { payment.getStringExtra(it) })
    }

    @Test
    fun aDropShipOrderWithACouponLoadsItsPageAndIsPlacedWithTheDiscount() {
        val uid = newShopper("drop")
        saveBilling(uid, "400001", "MUMBAI", "MAHARASHTRA")
        addToCart(uid, 12, 2)
        addToCart(uid, 13, 1)
        val cart = openCart()
        cart.findViewById<EditText>(R.id.coupon).setText("WELCOME10")
        cart.findViewById<View>(R.id.donecoupon).performClick()
        // The coupon is applied on the cart, and checkout must carry its 95 over.
        ShopTestSupport.waitFor("the discount") { cart.couponval == "95" }
        val p = proceed(cart)
        shippingMethods(p, 2)

        p.findViewById<CheckBox>(R.id.dropshipping1).performClick()
        settle(p)
        // Drop shipping shows its own pincode panel.
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.pinpro).visibility)
        p.findViewById<EditText>(R.id.pincodepro).setText("560001")
        p.findViewById<View>(R.id.donepincode_pro).performClick()
        ShopTestSupport.waitFor("the drop city") { text(p, R.id.citypro) == "BENGALURU" }
        // The drop pincode is served by one method only, which is priced at 100.
        shippingMethods(p, 1)
        choosePayment(p, "Cash on delivery")
        assertEquals("- \u20B9 95.00", text(p, R.id.onchargepro))
        // 1153.35 with Standard Courier, less the 95 discount, gives 1058.35.
        assertEquals("\u20B9 1058.35", text(p, R.id.net_totalpro))
        assertNull(submit(p))
        waitForSnackbar(p, "Plz fill Fromship and Toship")

        p.findViewById<EditText>(R.id.toship).setText("Anu Rao, 9 MG Road")
        p.findViewById<EditText>(R.id.fromship).setText("Riya Boutique")
        val payment = submit(p)!!
        // toship1 joins the entered text with the drop pincode, city, state and country, separated
        // by spaces.
        assertEquals("Anu Rao, 9 MG Road 560001 BENGALURU KARNATAKA INDIA", payment.getStringExtra("toship1"))
        val (url, page) = placeOrder(payment)
        // A drop order uses other parameter names and addresstype=Drop, and Amount carries the 95
        // discount.
        assertTrue(url, url.contains("place_order.php?userid=$uid&Amount=95&paymentmethod=Cash on delivery&shipmethodprice=100&addresstype=Drop"))
        assertTrue(page, page.contains("Order placed"))
        assertEquals(listOf("1058.35"), ApiInterface.create().GetOrder(uid).execute().body()!!.orders!!.map { it.Order_Total })
        assertEquals(0, serverCart(uid).count)
    }

    @Test
    fun thePaymentPageOfAnEmptyCartSaysSoAndLoadsNothing() {
        newShopper("empty")
        // The payment page is built directly with no items in the cart.
        val payment = Intent().putExtra("Status", "ok").putExtra("total", "").putExtra("paytype", "Cash on delivery")
                .putExtra("shipping", "100").putExtra("dropshipp", "0").putExtra("sid", "1")
        for (k in listOf("S_Fname", "S_Lname", "S_Add1", "S_Add2", "S_Pin", "S_City", "S_State", "S_Country")) payment.putExtra(k, "")
        val page = Robolectric.buildActivity(paymentgatway::class.java, payment).setup().get()
        ShopTestSupport.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Cart is empty" }
        // Besides the toast, the page must load nothing into its WebView.
        assertNull(shadowOf(page.findViewById<WebView>(R.id.home_web)).lastLoadedUrl)
    }
}

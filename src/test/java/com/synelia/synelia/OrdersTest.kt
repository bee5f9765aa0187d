/*
 * Places real orders through the test server and checks how Orderview, Order_Details and
 * makepayment show them and change them. OrderSupport builds each order in a fixed order: a
 * billing address, two cart lines, an optional coupon, then a direct GET of the server's
 * place_order.php page. It returns the id of the first order that GetOrder lists, which is the
 * most recent one. openOrders reaches Orderview the way a shopper does, through MyAccount's "My
 * orders". Each test then compares what the screens show with GetOrder or GetOrderdetail, so the
 * views and the server's records are checked together.
 */
package com.synelia.synelia

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.EditText
import com.synelia.synelia.Activities.MyAccount
import com.synelia.synelia.Activities.Order_Details
import com.synelia.synelia.Activities.Orderview
import com.synelia.synelia.Activities.makepayment
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CheckoutSupport.addToCart
import com.synelia.synelia.CheckoutSupport.layOut
import com.synelia.synelia.CheckoutSupport.newShopper
import com.synelia.synelia.CheckoutSupport.rowOf
import com.synelia.synelia.CheckoutSupport.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Shared steps of the order and account tests. */
internal object OrderSupport {
    /**
     * Plain HTTP GET that returns the response body as text. It is used both to trigger server
     * pages and to read their contents.
     */
    fun get(url: String): String = (URL(url).openConnection() as HttpURLConnection).inputStream.bufferedReader().readText()

    /** What MainActivity sends to MyAccount: "Select Country" and the server's countries. */
    fun accountIntent(): Intent = CheckoutSupport.cartIntent().setClass(RuntimeEnvironment.getApplication(), MyAccount::class.java)

    /** Places an order of the shopper's cart (a kurti and a saree, to Mumbai, with the coupon if given) through the server's own order page. */
    fun placeOrder(uid: Int, payment: String, coupon: String = ""): String {
        // One address sent with the "Billing" kind. Order details later show these values as both
        // billing and shipping details.
        assertEquals("ok", ApiInterface.create().Getaddress("Billing", uid, 1, 0, "Riya", "Shah", "12 Park Street", "Near Lake",
                "MUMBAI", "400001", "MAHARASHTRA", "INDIA", "", "9812345678", "9812345678", "riya@t.example", "", "", "", "", "", "", "", "")
                .execute().body()!!.status)
        // Product 12 twice and product 13 once. The details test finds 598.00 on the first line,
        // so product 13 accounts for 947.00 - 598.00 = 349.00.
        addToCart(uid, 12, 2)
        addToCart(uid, 13, 1)
        // Without a coupon the page gets an Amount of "0"; with one it gets the server's
        // discounted amount for this uid.
        val discount = if (coupon == "") "0" else ApiInterface.create().Getapplycoupon(uid.toString(), coupon).execute().body()!!.discounted_amount_cost
        get(System.getProperty("shop.base_url") + "place_order.php?UserID=$uid&SID=1&Amount=$discount&PaymentType=" + URLEncoder.encode(payment, "UTF-8"))
        // GetOrder lists the newest order first, so index 0 is the order just placed.
        return ApiInterface.create().GetOrder(uid).execute().body()!!.orders!![0].Order_Id!!
    }

    fun orders(uid: Int) = ApiInterface.create().GetOrder(uid).execute().body()!!.orders!!

    /** MyAccount's "My orders", and the order list it opens once loaded. */
    fun openOrders(): Orderview {
        val account = Robolectric.buildActivity(MyAccount::class.java, accountIntent()).setup().get()
        account.findViewById<View>(R.id.myorder).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Orderview::class.java.name, next.component!!.className)
        val orders = Robolectric.buildActivity(Orderview::class.java, next).setup().get()
        // A hidden progressbar1 means the order request has completed.
        ShopTestSupport.waitFor("the orders") { orders.findViewById<View>(R.id.progressbar1).visibility == View.GONE }
        // The screen takes touches again once the country list (handed back to MyAccount) has come.
        ShopTestSupport.waitFor("the countries") { orders.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0 }
        return orders
    }
}

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @Before
    fun server() {
        ShopTestSupport.startServer()
    }

    private fun list(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)

    /** Taps the order's row in the list, and the details it opens once loaded. */
    private fun openDetails(orders: Orderview, position: Int): Order_Details {
        // Opening the details takes both the row tap and building the queued Order_Details intent.
        rowOf(orders, list(orders, R.id.order_list), position).performClick()
        val details = Robolectric.buildActivity(Order_Details::class.java, shadowOf(orders).nextStartedActivity).setup().get()
        // Once ordeta is visible the order data has loaded; layOut then lets the recyclers bind
        // their rows.
        ShopTestSupport.waitFor("the order details") { details.findViewById<View>(R.id.ordeta).visibility == View.VISIBLE }
        layOut(details)
        return details
    }

    private fun detail(number: String) = ApiInterface.create().GetOrderdetail(number).execute().body()!!

    @Test
    fun myOrdersListsTheOrdersAndCancelsOneAfterAsking() {
        val uid = newShopper("orders")
        val number = OrderSupport.placeOrder(uid, "Cash on delivery")
        val orders = OrderSupport.openOrders()
        val row = rowOf(orders, list(orders, R.id.order_list), 0)
        // The custom number is the id with a "SYN-" prefix. A cash-on-delivery order starts as
        // processing, with a total of 947.00 + 100.00 + 56.35 + 50.00 = 1153.35.
        assertEquals(listOf(number, "SYN-$number", "processing", "1153.35"),
                listOf(R.id.order_Id, R.id.order_custom_number, R.id.order_status, R.id.order_total).map { text(row, it) })
        // The pay-again button stays hidden for cash on delivery.
        assertEquals(View.GONE, row.findViewById<View>(R.id.mackpay).visibility)

        row.findViewById<View>(R.id.canorder).performClick()
        // Cancelling asks first; the request is only sent after "yes" in the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        ShopTestSupport.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Order Cancel Successfully..." }
        ShopTestSupport.waitFor("the new status") { text(rowOf(orders, list(orders, R.id.order_list), 0), R.id.order_status) == "Cancelled" }
        // Once an order is cancelled, its cancel button is hidden.
        assertEquals(View.GONE, rowOf(orders, list(orders, R.id.order_list), 0).findViewById<View>(R.id.canorder).visibility)
        assertEquals("Cancelled", OrderSupport.orders(uid)[0].Order_Status)
    }

    @Test
    fun noOrdersShowTheEmptyPageAndBackLeadsToMyAccount() {
        // A shopper with no orders, so the empty layout shows and the adapter has no rows.
        newShopper("noorders")
        val orders = OrderSupport.openOrders()
        assertEquals(View.VISIBLE, orders.findViewById<View>(R.id.No_Order_layout).visibility)
        assertEquals(0, list(orders, R.id.order_list).adapter!!.itemCount)
        orders.onBackPressed()
        val back = shadowOf(orders).nextStartedActivity
        assertEquals(MyAccount::class.java.name, back.component!!.className)
        // Back starts MyAccount with the country list, and the "Select Country" entry is kept at
        // its head.
        assertTrue(back.getStringArrayListExtra("countryval")!!.containsAll(listOf("Select Country", "INDIA")))
    }

    @Test
    fun anOrderCancelledMeanwhileIsNotCancelledAgain() {
        val uid = newShopper("twice")
        val number = OrderSupport.placeOrder(uid, "Cash on delivery")
        val orders = OrderSupport.openOrders()
        // The server cancels the order after the list has loaded, so the screen still offers the
        // cancel button; the second cancel is refused with "Something is wrong".
        assertEquals("ok", ApiInterface.create().CancelOrder(number.toInt()).execute().body()!!.status)
        rowOf(orders, list(orders, R.id.order_list), 0).findViewById<View>(R.id.canorder).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        ShopTestSupport.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Something is wrong" }
    }

    @Test
    fun aPendingOnlineOrderIsPaidOnTheRepaymentPageButABankTransferIsNot() {
        val uid = newShopper("repay")
        OrderSupport.placeOrder(uid, "Direct Bank Transfer")
        val number = OrderSupport.placeOrder(uid, "Online Payment")
        val orders = OrderSupport.openOrders()
        val rows = list(orders, R.id.order_list)
        // Orders placed by bank transfer and by online payment both start as pending. Row 0 is the
        // online order, because it was placed last.
        assertEquals(listOf("pending", "pending"), (0..1).map { text(rowOf(orders, rows, it), R.id.order_status) })
        // Only the online order offers the pay-again button; the bank-transfer row keeps it
        // hidden.
        assertEquals(View.GONE, rowOf(orders, rows, 1).findViewById<View>(R.id.mackpay).visibility)

        rowOf(orders, rows, 0).findViewById<View>(R.id.mackpay).performClick()
        val pay = Robolectric.buildActivity(makepayment::class.java, shadowOf(orders).nextStartedActivity).setup().get()
        val url = shadowOf(pay.findViewById<WebView>(R.id.home_webmak)).lastLoadedUrl
        assertEquals(System.getProperty("shop.base_url") + "repayment_order.php?UserID=$uid&Orderno=$number", url)
        // The test fetches the repayment page itself. Afterwards GetOrder reports the online
        // order, again index 0, as processing.
        assertTrue(OrderSupport.get(url).contains("Payment received"))
        assertEquals("processing", OrderSupport.orders(uid)[0].Order_Status)

        (shadowOf(pay.findViewById<WebView>(R.id.home_webmak)).getJavascriptInterface("app") as makepayment.WebViewJavaScriptInterface).backtohome()
        assertEquals(Orderview::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
    }

    @Test
    fun orderDetailsShowTheProductsChargesAndAddresses() {
        val uid = newShopper("details")
        val number = OrderSupport.placeOrder(uid, "Cash on delivery")
        val details = openDetails(OrderSupport.openOrders(), 0)
        assertEquals("Order No : $number", text(details, R.id.disono))
        val products = list(details, R.id.recycler_view_subcatelistorder)
        assertEquals(2, products.adapter!!.itemCount)
        assertEquals(listOf("Printed Chiffon Dupatta", "2", "\u20B9 598.00"),
                listOf(R.id.OD_Product_name, R.id.OD_Product_qty, R.id.OD_Product_total).map { text(rowOf(details, products, 0), it) })
        // The grand total adds up the four charges shown before it, as in the list row's 1153.35.
        // The shipping title shows the weight.
        assertEquals(listOf("\u20B9 947.00", "Shipping Charges ( 0.50 Kg )", "\u20B9 100.00", "\u20B9 56.35", "\u20B9 50.00", "\u20B9 1153.35"),
                listOf(R.id.product_charge, R.id.textView15, R.id.shipping_charge, R.id.gst_charge, R.id.online_charge, R.id.grand_price)
                        .map { text(details, it) })
        assertEquals(listOf("Riya", "Shah", "9812345678", "riya@t.example", "Riya"),
                listOf(R.id.OD_Billingdetails_fname, R.id.OD_Billingdetails_lname, R.id.OD_Billingdetails_phoneNumber,
                        R.id.OD_Billingdetails_email, R.id.OD_Shippindetails_fname).map { text(details, it) })
        assertEquals("12 Park Street, Near Lake, MUMBAI, MAHARASHTRA, 400001, INDIA", text(details, R.id.OD_Shippindetails_address))
        // Without a GST number or a bank transfer, the GST-billing block and the slip upload stay
        // hidden; with no coupon the extra-charges list is empty.
        assertEquals(View.GONE, details.findViewById<View>(R.id.billgst).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.upimg).visibility)
        assertEquals(0, list(details, R.id.recycler_view_orderextra).adapter!!.itemCount)
    }

    @Test
    fun anOrderWithACouponShowsItsDiscountAmongTheCharges() {
        val uid = newShopper("coupon")
        OrderSupport.placeOrder(uid, "Cash on delivery", "WELCOME10")
        val details = openDetails(OrderSupport.openOrders(), 0)
        val extra = list(details, R.id.recycler_view_orderextra)
        assertEquals(1, extra.adapter!!.itemCount)
        // The coupon appears as one extra line. The other charges stay the same and the grand
        // total drops by 95: 1153.35 - 95.00 = 1058.35.
        assertEquals(listOf("Coupon discount", "-95.00"), listOf(R.id.extratitle, R.id.extratotal).map { text(rowOf(details, extra, 0), it) })
        assertEquals(listOf("\u20B9 947.00", "\u20B9 100.00", "\u20B9 56.35", "\u20B9 50.00", "\u20B9 1058.35"),
                listOf(R.id.product_charge, R.id.shipping_charge, R.id.gst_charge, R.id.online_charge, R.id.grand_price).map { text(details, it) })
    }

    @Test
    fun aBankTransferOrderTakesItsPaymentSlipAndReloads() {
        val uid = newShopper("slip")
        val number = OrderSupport.placeOrder(uid, "Direct Bank Transfer")
        val details = openDetails(OrderSupport.openOrders(), 0)
        // Bank-transfer orders show the slip upload, and the web view loads the server's slip page
        // for this uid and order.
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.upimg).visibility)
        val web = details.findViewById<WebView>(R.id.home_web)
        val url = shadowOf(web).lastLoadedUrl
        assertEquals(System.getProperty("shop.base_url") + "payment_slip_add.php?uid=$uid&oid=$number", url)
        assertTrue(OrderSupport.get(url).contains("Upload payment slip"))

        // The page's form submits to the same page; the app then reloads the order.
        val submit = "$url&slip_ref=UTR12345"
        assertTrue(OrderSupport.get(submit).contains("Payment slip received"))
        // Passing the submit URL to the web view's client makes the screen finish and reopen the
        // same order, whose number is carried in the "orederno" extra.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, submit)
        assertTrue(details.isFinishing)
        assertEquals(number, shadowOf(details).nextStartedActivity.getStringExtra("orederno"))
        // The slip page now lists the reference sent with the submit.
        assertTrue(OrderSupport.get(url).contains("Slip UTR12345"))
    }

    @Test
    fun theBillingAndTheShippingAddressOfAnOrderAreChanged() {
        val uid = newShopper("change")
        val number = OrderSupport.placeOrder(uid, "Cash on delivery")
        val details = openDetails(OrderSupport.openOrders(), 0)
        details.findViewById<View>(R.id.editbill).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Reads fields from the dialog found after the billing edit; the shipping edit below keeps
        // using this same dialog.
        fun field(id: Int) = dialog.findViewById<EditText>(id)
        // The billing edit hides the shipping part of the shared dialog; the shipping edit at 628
        // hides the billing part.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.Shipping_title).visibility)
        assertEquals("12 Park Street", field(R.id.edit_add1).text.toString())
        field(R.id.edit_Fname).setText("Riddhi")
        field(R.id.edit_add1).setText("14 Park Street")
        dialog.findViewById<View>(R.id.save_Billing).performClick()
        ShopTestSupport.waitFor("the new billing name") { text(details, R.id.OD_Billingdetails_fname) == "Riddhi" }
        assertEquals("14 Park Street", detail(number).billing_address_1)

        details.findViewById<View>(R.id.editship).performClick()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.Billing_Information).visibility)
        assertEquals(listOf("12 Park Street", "Near Lake"), listOf(R.id.shipping_add1, R.id.shipping_add2).map { field(it).text.toString() })
        field(R.id.shipping_add1).setText("7 Marine Drive")
        dialog.findViewById<View>(R.id.save_Shipping).performClick()
        ShopTestSupport.waitFor("the new shipping address") { text(details, R.id.OD_Shippindetails_address).startsWith("7 Marine Drive, Near Lake") }
        assertEquals(listOf("7 Marine Drive", "Near Lake", "Riya"), detail(number).let { listOf(it.shipping_address_1, it.shipping_address_2, it.shipping_first_name) })
        // The shipping save leaves the billing name as it was.
        assertEquals("Riddhi", detail(number).billing_first_name)
        // The order's views are refreshed after each save, so the product list is laid out again
        // before its rows are counted.
        layOut(details)
        assertEquals(2, list(details, R.id.recycler_view_subcatelistorder).adapter!!.itemCount)
    }
}

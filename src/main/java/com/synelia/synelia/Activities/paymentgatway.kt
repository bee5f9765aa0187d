/*
 * Shows a payment page in a WebView after checking the user's cart. onCreate reads the session's
 * FID and, unless the intent's Status extra is empty, calls prepareData. That method requests
 * view_cart and, on an ok reply, copies checkout details from the intent extras into fields. It
 * then builds a place_order.php URL under ApiInterface's base URL and loads it only when the cart
 * count is non-zero. myWebClient keeps navigation inside the WebView and drives the progress bar,
 * while the JavaScript bridge named app and the back button both open Orderview.
 */
package com.synelia.synelia.Activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Support.SessionManagement
import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_paymentgatway.*

class paymentgatway : Activity() {

    // Item count from the latest view_cart reply; 0 makes every branch of prepareData show "Cart
    // is empty" instead of loading the order page.
    var ccc: Int = 0
    internal var doubleBackToExitPressedOnce = false

    // Created in onCreate from the application context; the !! right after relies on that order.
    private var session: SessionManagement? = null

    var UID = ""
    var PAYTYPE = ""
    // TOTAL, PAYTYPE, shippingcost, dropshipp and sid come from the extras total, paytype,
    // shipping, dropshipp and sid, read only after the cart call answers ok.
    var TOTAL = ""
    var shippingcost = ""
    var dropshipp = ""
    // Read from the intent only when dropshipp is "1"; the other branch still sends them as Toship
    // and Fromship with whatever they already hold.
    var toship1 = ""
    var fromship1 = ""
    var sid = ""
    // Productprice through droppincode are appended unencoded as query values of the drop-ship
    // URL.
    var productprice = ""
    var productgst = ""
    var shipmethodprice = ""
    var paymentmethodpri = ""
    var fullgrandtot = ""
    var billingaddid = ""
    var shippingaddid = ""
    var dropcountry = ""
    var droppincode = ""

    // Shipping address parts from extras of the same names; enc is applied before they enter the
    // non-drop-ship URL, since names and addresses may hold spaces, & or other reserved
    // characters.
    var S_Fname = ""
    var S_Lname = ""
    var S_Add1 = ""
    var S_Add2 = ""
    var S_Pin = ""
    var S_City = ""
    var S_State = ""
    var S_Country = ""
    // Read once in onCreate to decide whether to load at all, then read again from the same extra
    // in prepareData.
    var Status = ""
    var Agent = ""


    // JavaScript and the bridge are set up before any page loads, so the order page can call
    // app.backtohome(); file-URL cross access stays off while file and content access stay on.
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paymentgatway)
        val webSettings = home_web.getSettings()
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.setAppCacheEnabled(true)
        webSettings.allowContentAccess = true
        home_web.setLongClickable(false)
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        home_web.addJavascriptInterface(WebViewJavaScriptInterface(this), "app")
        home_web.webViewClient = myWebClient()
        // Lets content from other domains in the payment flow set cookies for this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(home_web, true)

        session = SessionManagement(applicationContext)
        val user = session!!.userDetails
        val fid = user["FID"]
        // An empty Status skips the cart call and opens Orderview; any other value starts
        // prepareData with the session's FID.
        Status = getIntent().getStringExtra("Status")
        if(Status == ""){
            val openPage = Intent(applicationContext, Orderview::class.java)
            openPage.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            openPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(openPage)
        }else{
            // If the session map has no FID, fid.toString() gives "null" and uid.toInt() in
            // prepareData throws NumberFormatException.
            prepareData(fid.toString())
        }

    }


    // Hides the WebView and shows the spinner, then fetches the cart asynchronously; Retrofit on
    // Android delivers callbacks on the main thread, so they can touch views directly.
    private fun prepareData(uid: String) {
        progressbar1paygat.setVisibility(View.VISIBLE)
        home_web.setVisibility(View.GONE)
            val apiInterface = ApiInterface.create()
            // Only the reply's status and count are used; the remaining arguments are zeros and
            // empty strings.
            apiInterface.GetSetCart("view_cart",uid.toInt(),0,0,0,"", "").enqueue(object : retrofit2.Callback<CartResponse> {
                override fun onResponse(
                    call: retrofit2.Call<CartResponse>,
                    response: retrofit2.Response<CartResponse>?
                ) {
                    if (response != null) {
                        // A non-ok status only hides the spinner, so the WebView stays hidden and
                        // no message appears.
                        if (response.body()?.status == "ok"){
                            ccc=response.body()!!.count
                            val intent = intent
                            TOTAL = intent.getStringExtra("total")
                            PAYTYPE = intent.getStringExtra("paytype")
                            shippingcost = intent.getStringExtra("shipping")
                            dropshipp = intent.getStringExtra("dropshipp")
                            sid = intent.getStringExtra("sid")

                            S_Fname = intent.getStringExtra("S_Fname")
                            S_Lname = intent.getStringExtra("S_Lname")
                            S_Add1 = intent.getStringExtra("S_Add1")
                            S_Add2 = intent.getStringExtra("S_Add2")
                            S_Pin = intent.getStringExtra("S_Pin")
                            S_City = intent.getStringExtra("S_City")
                            S_State = intent.getStringExtra("S_State")
                            S_Country = intent.getStringExtra("S_Country")
                            Status = intent.getStringExtra("Status")
                            home_web.setVisibility(View.VISIBLE)
                            // "1" selects the drop-ship form with lowercase names such as userid,
                            // paymentmethod and addresstype=Drop; any other value uses the
                            // UserID/PaymentType form with a full shipping address.
                            if(dropshipp=="1"){
                                toship1 = intent.getStringExtra("toship1")
                                fromship1 = intent.getStringExtra("fromship1")

                                // Logs the drop-ship URL with raw toship and fromship, while the
                                // loaded URL below encodes those two.
                                System.out.println("https://shop.example/mob_api/api/place_order.php?userid=" + uid + "&Amount="+TOTAL+"&paymentmethod="+PAYTYPE+"&shipmethodprice="+shippingcost+"&addresstype=Drop" +
                                        "&toship="+ toship1 +"&fromship="+fromship1+"&shippingid="+sid+"&productprice="+productprice+"&productgst="+productgst+"&paymentmethodpri="+paymentmethodpri+"&fullgrandtot="+
                                        fullgrandtot +"&billingaddid="+billingaddid+"&shippingaddressid="+shippingaddid+"&dropship_pincode="+droppincode+"&dropship_country="+dropcountry)
                                if(ccc!=0){
                                    // Only toship1 and fromship1 are encoded here. Example:
                                    // toship1 "A & B" becomes "A+%26+B", so its & does not start a
                                    // new parameter.
                                    home_web.loadUrl(ApiInterface.getBASE_URL() + "place_order.php?userid=" + uid + "&Amount="+TOTAL+"&paymentmethod="+PAYTYPE+"&shipmethodprice="+shippingcost+"&addresstype=Drop" +
                                            "&toship="+enc(toship1)+"&fromship="+enc(fromship1)+"&shippingid="+sid+"&productprice="+productprice+"&productgst="+productgst+
                                            "&paymentmethodpri="+paymentmethodpri+"&fullgrandtot="+fullgrandtot +"&billingaddid="+billingaddid+"&shippingaddressid="+shippingaddid+"&dropship_pincode="+droppincode+"&dropship_country="+dropcountry)
                                }else{
                                        // The WebView was made visible above, so it stays shown
                                        // but empty beside the toast.
                                        progressbar1paygat.setVisibility(View.GONE)
                                        Toast.makeText(applicationContext,"Cart is empty",Toast.LENGTH_LONG).show()
                                    }

                            }else{
                               // Both branches below log and load the same URL; shippingaddid only
                               // decides which copy runs.
                               if(shippingaddid==""){
                                   System.out.println("https://shop.example/mob_api/api/place_order.php?UserID=" + uid + "&Amount=" + TOTAL + "&PaymentType="+ PAYTYPE + "&Shippingcharge=" + shippingcost + "&Dropship="+ dropshipp + "&Toship=" + toship1 + "&Fromship="
                                           + fromship1 + "&SID=" + sid + "&shipping_first_name=" + S_Fname  + "&shipping_last_name=" + S_Lname + "&shipping_country=" + S_Country + "&shipping_address_1=" + S_Add1 + "&shipping_address_2=" + S_Add2 + "&shipping_city=" + S_City + "&shipping_state=" + S_State + "&shipping_postcode=" + S_Pin + "&AgentName=" + Agent)

                                   if(ccc!=0){
                                        home_web.loadUrl(ApiInterface.getBASE_URL() + "place_order.php?UserID=" + uid + "&Amount=" + TOTAL + "&PaymentType="+ PAYTYPE + "&Shippingcharge=" + shippingcost + "&Dropship="+ dropshipp + "&Toship=" + toship1 + "&Fromship="
                                            + fromship1 + "&SID=" + sid + "&shipping_first_name=" + enc(S_Fname) + "&shipping_last_name=" + enc(S_Lname) + "&shipping_country=" + enc(S_Country) + "&shipping_address_1=" + enc(S_Add1) + "&shipping_address_2=" + enc(S_Add2) + "&shipping_city=" + enc(S_City) + "&shipping_state=" + enc(S_State) + "&shipping_postcode=" + enc(S_Pin) + "&AgentName=" + enc(Agent))
                                   }else{
                                       progressbar1paygat.setVisibility(View.GONE)
                                       Toast.makeText(applicationContext,"Cart is empty",Toast.LENGTH_LONG).show()
                                   }
                               }else{
                                   System.out.println("https://shop.example/mob_api/api/place_order.php?UserID=" + uid + "&Amount=" + TOTAL + "&PaymentType="+ PAYTYPE + "&Shippingcharge=" + shippingcost + "&Dropship="+ dropshipp + "&Toship=" + toship1 + "&Fromship="
                                           + fromship1 + "&SID=" + sid + "&shipping_first_name=" + S_Fname  + "&shipping_last_name=" + S_Lname + "&shipping_country=" + S_Country + "&shipping_address_1=" + S_Add1 + "&shipping_address_2=" + S_Add2 + "&shipping_city=" + S_City + "&shipping_state=" + S_State + "&shipping_postcode=" + S_Pin + "&AgentName=" + Agent)

                                   if(ccc!=0){
                                       home_web.loadUrl(ApiInterface.getBASE_URL() + "place_order.php?UserID=" + uid + "&Amount=" + TOTAL + "&PaymentType="+ PAYTYPE + "&Shippingcharge=" + shippingcost + "&Dropship="+ dropshipp + "&Toship=" + toship1 + "&Fromship="
                                               + fromship1 + "&SID=" + sid + "&shipping_first_name=" + enc(S_Fname)  + "&shipping_last_name=" + enc(S_Lname) + "&shipping_country=" + enc(S_Country) + "&shipping_address_1=" + enc(S_Add1) + "&shipping_address_2=" + enc(S_Add2) + "&shipping_city=" + enc(S_City) + "&shipping_state=" + enc(S_State) + "&shipping_postcode=" + enc(S_Pin) + "&AgentName=" + enc(Agent))
                                   }else{
                                       progressbar1paygat.setVisibility(View.GONE)
                                       Toast.makeText(applicationContext,"Cart is empty",Toast.LENGTH_LONG).show()
                                   }
                               }

                            }
                        } else {
                            progressbar1paygat.setVisibility(View.GONE)
                        }
                    }
                }
                // Network or conversion failures land here; the user is told to reopen the app and
                // the Throwable is printed.
                override fun onFailure(call: retrofit2.Call<CartResponse>, t: Throwable) {
                    progressbar1paygat.setVisibility(View.GONE)
                    Toast.makeText(applicationContext,"Something went wrong! Please re-open the app.",Toast.LENGTH_LONG).show()
                    System.out.println(t)
                }
            })
    }

    // Starts MainActivity without finishing this activity.
    private fun redirect(){
        startActivity(Intent(applicationContext, MainActivity::class.java))
    }

    // Applies form-urlencoded rules: a space becomes +, and reserved or non-ASCII characters
    // become %XX bytes of their UTF-8 form.
    private fun enc(value: String): String = URLEncoder.encode(value, "UTF-8")

    private fun redirect1(){
        startActivity(Intent(applicationContext, Orderview::class.java))
    }

    // Stores WebView history and page state in the activity bundle so onRestoreInstanceState can
    // bring it back on recreation.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        home_web.saveState(outState)
    }

    // Runs after onCreate, so prepareData has already started its cart request before the saved
    // WebView state is restored.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        home_web.restoreState(savedInstanceState)
    }

    // Methods marked @JavascriptInterface are callable from page scripts as app.<name>; the calls
    // use the outer activity's applicationContext rather than the context parameter.
    inner class WebViewJavaScriptInterface(private val context: Context) {
        @JavascriptInterface
        fun backtohome() {
            // Invoked on a WebView background thread rather than the UI thread; it only starts
            // Orderview and touches no views.
            val intent = Intent(applicationContext, Orderview::class.java)
            startActivity(intent)

        }
    }

    // Back never walks the WebView history; it starts Orderview without calling finish() on this
    // activity.
    override fun onBackPressed() {
        val intent = Intent(applicationContext, Orderview::class.java)
        startActivity(intent)
    }

    inner class myWebClient : WebViewClient() {

        /**
         * Each finished page hides the spinner, then runs a script removing the element with id
         * appdown; if no such element exists, the script throws inside the page and nothing is
         * removed.
         */
        override fun onPageFinished(view: WebView, url: String) {
            progressbar1paygat.setVisibility(View.GONE);
            super.onPageFinished(view, url)
            view.loadUrl("javascript:(function() { var element = document.getElementById('appdown');element.parentNode.removeChild(element);})()")
        }

        /**
         * Loading the URL here and returning true keeps every navigation inside this WebView; the
         * spinner shown now is hidden by onPageFinished.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            progressbar1paygat.setVisibility(View.VISIBLE);
            view.loadUrl(url.toString()) // Load the url
            return true
        }

        /**
         * On API 23 and above the request-based error callback is forwarded to the older overload,
         * so error handling lives in one place.
         */
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
            // Redirect to deprecated method, so you can use it in all SDK versions
            onReceivedError(view, rerr.getErrorCode(),rerr.getDescription().toString(), req.getUrl().toString())
        }

        /**
         * Shows nothing and hides nothing; clearing the spinner after an error depends on
         * onPageFinished.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        }
    }


}

/*
 * Shows the payment page for an order in a WebView. The page is loaded from the API base URL with
 * the signed-in user's id and the order number taken from the intent. onCreate configures the
 * WebView (JavaScript, DOM storage, third-party cookies, pop-up windows) and registers a
 * JavaScript bridge named "app". An empty order number opens Orderview instead of loading the
 * page. myWebClient keeps http/https navigation inside the WebView, hides the loading panel when a
 * page finishes and strips the element with id appdown from each page. The page can call
 * backtohome through the bridge to open Orderview, and the back button does the same.
 */
package com.synelia.synelia.Activities

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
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
import android.widget.LinearLayout

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Support.SessionManagement

class makepayment : Activity() {
    private var session: SessionManagement? = null
    var UID = ""
    var orederno = ""
    /**
     * API level 21 is required because setAcceptThirdPartyCookies first appears there.
     */
    @RequiresApi(21)
    @TargetApi(21)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_makepayment)
        findViewById<WebView>(R.id.home_webmak).getSettings().setDomStorageEnabled(true)
        findViewById<WebView>(R.id.home_webmak).setWebViewClient(myWebClient())
        findViewById<WebView>(R.id.home_webmak).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.home_webmak).getSettings().setDomStorageEnabled(true)
        findViewById<WebView>(R.id.home_webmak).getSettings().setAllowFileAccess(true)
        findViewById<WebView>(R.id.home_webmak).getSettings().setAllowFileAccessFromFileURLs(false)
        findViewById<WebView>(R.id.home_webmak).getSettings().setAllowUniversalAccessFromFileURLs(false)
        findViewById<WebView>(R.id.home_webmak).getSettings().setAppCacheEnabled(true)
        findViewById<WebView>(R.id.home_webmak).getSettings().setAllowContentAccess(true)
        findViewById<WebView>(R.id.home_webmak).setLongClickable(false)
        findViewById<WebView>(R.id.home_webmak).getSettings().setLoadWithOverviewMode(true)
        findViewById<WebView>(R.id.home_webmak).getSettings().setDomStorageEnabled(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<WebView>(R.id.home_webmak), true)
        session = SessionManagement(applicationContext)

        findViewById<WebView>(R.id.home_webmak).getSettings().setSupportMultipleWindows(true)
        findViewById<WebView>(R.id.home_webmak).getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        // Page scripts reach the methods marked with @JavascriptInterface through a global object
        // named app.
        findViewById<WebView>(R.id.home_webmak).addJavascriptInterface(WebViewJavaScriptInterface(this), "app")
        //get value
        val user = session!!.userDetails
        // If the map has no FID entry, user_id.toString() gives the text "null", and that text is
        // sent as the UserID.
        val user_id = user["FID"]
        // The extra must be present, since a missing one makes the assignment to this non-null
        // String throw. Only the empty string takes the Orderview branch.
        orederno = intent.getStringExtra("orederno")
        if (orederno == "") {
            val prodc = Intent(applicationContext, Orderview::class.java)
            prodc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            prodc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // This activity is not finished here, so it stays behind Orderview without loading any
            // page.
            startActivity(prodc)
        } else {
            prepareData(user_id.toString())
        }
    }

    var ccc = 0
    private fun prepareData(Id: String) {
        val Loadingview = findViewById<LinearLayout>(R.id.progressbar1mak)
        Loadingview.visibility = View.VISIBLE
        // Uri.encode percent-encodes both values, so characters such as & or spaces cannot split
        // the query string. The loading panel shown above stays up until onPageFinished.
        findViewById<WebView>(R.id.home_webmak).loadUrl(ApiInterface.getBASE_URL() + "repayment_order.php?UserID=${Uri.encode(Id)}&Orderno=${Uri.encode(orederno)}")
    }

    inner class myWebClient : WebViewClient() {
        /**
         * Returning true for every URL stops the WebView from navigating on its own. http and
         * https links are reloaded into the same view, and links with any other scheme are
         * dropped.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val scheme = Uri.parse(url).scheme
            if ("https".equals(scheme, ignoreCase = true) || "http".equals(scheme, ignoreCase = true)) {
                view.loadUrl(url.toString())
            }
            return true
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
            // Redirect to deprecated method, so you can use it in all SDK versions
            onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
        }

        /**
         * Load errors are ignored here, so no message is shown for them.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        }

        override fun onPageFinished(view: WebView, url: String) {
            val Loadingview = findViewById<LinearLayout>(R.id.progressbar1mak)
            Loadingview.visibility = View.GONE
            super.onPageFinished(view, url)
            // The script runs after every finished page. On a page without an appdown element,
            // getElementById returns null and the script fails inside the page, not in the app.
            view.loadUrl("javascript:(function() { " +
                    "var element = document.getElementById('appdown');" +
                    "element.parentNode.removeChild(element);" +
                    "})()")
        }
    }

    inner class WebViewJavaScriptInterface(private val context: Context) {
        @JavascriptInterface
        fun backtohome() {
            val i = Intent(applicationContext, Orderview::class.java)
            startActivity(i)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This stores the WebView's back/forward history in the bundle, and onRestoreInstanceState
        // puts it back after super has run.
        findViewById<WebView>(R.id.home_webmak).saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        findViewById<WebView>(R.id.home_webmak).restoreState(savedInstanceState)
    }

    /**
     * super.onBackPressed is never called, so back never closes this screen; it opens Orderview on
     * top of it.
     */
    override fun onBackPressed() {
        val i = Intent(applicationContext, Orderview::class.java)
        startActivity(i)
    }

    internal var doubleBackToExitPressedOnce = false
}

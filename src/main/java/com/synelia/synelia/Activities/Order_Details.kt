/*
 * Shows the details screen for one order. onCreate reads the order number from the launching
 * intent and wires up two single-column lists (products and extra charges), a WebView and an
 * address-edit dialog, then prepareData fetches the order and fills both the screen and the
 * dialog's fields from the response. The edit icons reuse one dialog, showing either its billing
 * or its shipping section, and its save buttons call savebilling or saveshipping; on an "ok"
 * status these call prepareData again and close the dialog. When the payment method is a bank
 * transfer, the WebView loads a slip page, and ChromeClient serves that page's file inputs by
 * launching a camera or image picker, whose result onActivityResult hands back through the
 * callback stored for the running platform level. Any navigation the page attempts restarts this
 * activity, which reloads the order.
 */
package com.synelia.synelia.Activities

import android.annotation.TargetApi
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Orderdetail
import com.synelia.synelia.CardView.OrderdetailAdapter
import com.synelia.synelia.CardView.OrderdetailAdapterextra
import com.synelia.synelia.CardView.Orderdetailextra
import com.synelia.synelia.R
import com.synelia.synelia.Response.AddressResponse
import com.synelia.synelia.Response.Order_details
import com.synelia.synelia.Response.OrderdetailResponse

import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.Call
import retrofit2.Callback

/**
 * State is split between three groups: the WebView file-chooser callbacks, the lists backing the
 * two RecyclerViews, and the EditTexts inside the address dialog. The EditTexts are assigned in
 * onCreate and read by prepareData, savebilling and saveshipping.
 */
class Order_Details : AppCompatActivity() {

    var uploadMessage: ValueCallback<Array<Uri>>? = null
    var TAG: String = "OrderFragment"

    /**
     * Single-URI callback for the older chooser path, set by openFileChooser and answered once in
     * the KITKAT-and-below branch of onActivityResult, which then clears it.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * URI of the file the camera is told to write to in openFileChooser; onActivityResult falls
     * back to it when the result intent is null.
     */
    private var mCapturedImageURI: Uri? = null
    /**
     * Multi-URI callback from onShowFileChooser; it is answered once per chooser, either in
     * onActivityResult or with null when a newer chooser replaces it, and then cleared.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Stored with a "file:" prefix so that Uri.parse in onActivityResult yields a file URI for the
     * captured photo.
     */
    private var mCameraPhotoPath: String? = null
    val REQUEST_SELECT_FILE = 100
    /**
     * Both request codes equal 1, so onActivityResult separates the two chooser flows by SDK
     * level, not by request code.
     */
    private val FILECHOOSER_RESULTCODE = 1
    private val INPUT_FILE_REQUEST_CODE = 1
    /**
     * prepareData clears and refills these same list instances and then notifies the adapters
     * built over them in onCreate.
     */
    private var albumList: MutableList<Orderdetail>? = null
    private var adapter: OrderdetailAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var albumListextra: MutableList<Orderdetailextra>? = null
    private var adapterextra: OrderdetailAdapterextra? = null
    /**
     * Set in onCreate from the intent; used for the detail request, the chat message and, through
     * toInt, the address-edit requests.
     */
    private var orederno =""

    /**
     * These fields point into the address dialog's layout, not the activity layout; onCreate binds
     * them before prepareData's response can write into them.
     */
    var BL_Fname:EditText? = null
    var BL_Lname:EditText? = null
    var BL_addr1:EditText? = null
    var BL_addr2:EditText? = null
    var BL_city:EditText? = null
    var BL_pcode:EditText? = null
    var BL_state:EditText? = null
    var BL_country:EditText? = null
    var BL_gstN:EditText? = null
    var BL_Email:EditText? = null
    var BL_phoneN:EditText? = null
    /**
     * One dialog serves both billing and shipping edits; the edit icons only switch which sections
     * are visible.
     */
    private var dialog: AlertDialog? = null
    var SL_Fname: EditText? = null
    var SL_Lname: EditText? = null
    var SL_addr1: EditText? = null
    var SL_addr2: EditText? = null
    var SL_city:EditText? = null
    var SL_pcode: EditText? = null
    var SL_state: EditText? = null
    var SL_country: EditText? = null
    var progressDialog:ProgressDialog? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_ordersdetail)
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Uploading...")
        // JavaScript and DOM storage are on for the loaded page; file and content URIs may load,
        // but pages loaded from file URLs cannot read other files or origins.
        findViewById<WebView>(R.id.home_web).settings.setDomStorageEnabled(true)
        findViewById<WebView>(R.id.home_web).setWebViewClient(myWebClient())
        findViewById<WebView>(R.id.home_web).settings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.home_web).settings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.home_web).settings.setDomStorageEnabled(true)
        findViewById<WebView>(R.id.home_web).settings.setAllowFileAccess(true)
        findViewById<WebView>(R.id.home_web).settings.setAllowFileAccessFromFileURLs(false)
        findViewById<WebView>(R.id.home_web).settings.setAllowUniversalAccessFromFileURLs(false)
        findViewById<WebView>(R.id.home_web).settings.setAllowContentAccess(true)
        findViewById<WebView>(R.id.home_web).setLongClickable(false)
        findViewById<WebView>(R.id.home_web).settings.setLoadWithOverviewMode(true)
        findViewById<WebView>(R.id.home_web).settings.setAppCacheEnabled(true)
        findViewById<WebView>(R.id.home_web).settings
            .setUserAgentString("Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30")
        findViewById<WebView>(R.id.home_web).settings.pluginState = WebSettings.PluginState.ON
        findViewById<WebView>(R.id.home_web).setWebChromeClient(ChromeClient())



        // A listener returning true consumes the long press, so the page shows no selection or
        // context menu.
        findViewById<WebView>(R.id.home_web).setOnLongClickListener { true }


        findViewById<WebView>(R.id.home_web).setLongClickable(false)
        // The launching intent must carry "orederno"; without it, !! throws here.
        orederno = intent.getStringExtra("orederno")!!
        albumList = ArrayList()
        // The adapter is built over the empty list now, and prepareData fills that list when the
        // response arrives.
        adapter = OrderdetailAdapter(applicationContext, albumList!!)

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view_subcatelistorder)

        var mLayoutManager = GridLayoutManager(applicationContext, 1);
        recyclerView!!.layoutManager = mLayoutManager


        // With one column and includeEdge set, each row gets the 2 dp spacing on its left, right
        // and bottom, and only the first row also gets it on top.
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
        recyclerView!!.setNestedScrollingEnabled(false)
        albumListextra = ArrayList()
        adapterextra = OrderdetailAdapterextra(applicationContext, albumListextra!!)
        findViewById<RecyclerView>(R.id.recycler_view_orderextra).layoutManager = GridLayoutManager(applicationContext, 1)
        findViewById<RecyclerView>(R.id.recycler_view_orderextra).adapter = adapterextra
        // The request starts only after both adapters are attached, so the response has lists to
        // fill.
        prepareData(orederno)

        findViewById<TextView>(R.id.statuschat).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Prefilled chat text that includes the order number, e.g. "OD-" followed by
                // orederno.
                val msg = "Hello , I want to know the status for OD-${orederno}"

                val context: Context = this@Order_Details.applicationContext
                val pm: PackageManager = context.packageManager
                val i = Intent(Intent.ACTION_VIEW)
                // Any exception from encoding or launching is only printed, and the tap then does
                // nothing.
                try {
                    // URLEncoder.encode makes the message fit the text query parameter; for
                    // example, spaces become "+" and "," becomes "%2C".
                    val url = "https://api.whatsapp.com/send?phone=" + "+910000000000" + "&text=" + URLEncoder.encode(msg, "UTF-8")
                    // Pinning the package limits handling to that one app; when it is not
                    // installed, resolveActivity returns null and nothing is started.
                    i.setPackage("com.whatsapp")
                    i.data = Uri.parse(url)
                    if (i.resolveActivity(pm) != null) {
                        startActivity(i)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })


        // The dialog view is inflated once and kept, so the EditTexts below keep their text
        // between openings.
        val mBuilder = AlertDialog.Builder(this)
        val mView: View = layoutInflater.inflate(R.layout.changeaddress, null)
        mBuilder.setView(mView)
        dialog = mBuilder.create()
        BL_Fname = mView.findViewById<View>(R.id.edit_Fname) as EditText
        BL_Lname = mView.findViewById<View>(R.id.edit_Lname) as EditText
        BL_addr1 = mView.findViewById<View>(R.id.edit_add1) as EditText
        BL_addr2 = mView.findViewById<View>(R.id.edit_add2) as EditText
        BL_city = mView.findViewById<View>(R.id.edit_city) as EditText
        BL_pcode = mView.findViewById<View>(R.id.edit_Pcode) as EditText
        BL_state = mView.findViewById<View>(R.id.edit_state) as EditText
        BL_country = mView.findViewById<View>(R.id.edit_country) as EditText
        BL_phoneN = mView.findViewById<View>(R.id.edit_phoneNumber) as EditText
        BL_Email = mView.findViewById<View>(R.id.edit_email) as EditText
        SL_Fname= mView.findViewById<View>(R.id.shipping_Fname) as EditText
        SL_Lname= mView.findViewById<View>(R.id.shipping_Lname) as EditText
        SL_addr1= mView.findViewById<View>(R.id.shipping_add1) as EditText
        SL_addr2= mView.findViewById<View>(R.id.shipping_add2) as EditText
        SL_city= mView.findViewById<View>(R.id.shipping_city) as EditText
        SL_pcode= mView.findViewById<View>(R.id.shipping_pcode) as EditText
        SL_state= mView.findViewById<View>(R.id.shipping_state) as EditText
        // Billing mode shows Billing_title and Billing_Information and hides Shipping_title; other
        // parts of the dialog layout keep whatever visibility they already had.
        findViewById<ImageView>(R.id.editbill).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                dialog!!.show()
                mView.findViewById<LinearLayout>(R.id.Billing_title).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.Billing_Information).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.Shipping_title).visibility = View.GONE

            }
        })
        // Shipping mode is the reverse: the two billing sections are hidden and Shipping_title is
        // shown.
        findViewById<ImageView>(R.id.editship).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                dialog!!.show()
                mView.findViewById<LinearLayout>(R.id.Billing_title).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.Billing_Information).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.Shipping_title).visibility = View.VISIBLE

            }
        })

        mView.findViewById<ImageView>(R.id.popCloseadd).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                dialog!!.dismiss()
            }
        })
        // The button is disabled as soon as the request is sent, so repeated taps cannot send
        // duplicate save requests while one is in flight.
        mView.findViewById<Button>(R.id.save_Billing).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                savebilling(orederno)
                mView.findViewById<Button>(R.id.save_Billing).setText("Loading..")
                mView.findViewById<Button>(R.id.save_Billing).isEnabled =false
            }
        })
        mView.findViewById<Button>(R.id.save_Shipping).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                saveshipping(orederno)
                mView.findViewById<Button>(R.id.save_Shipping).setText("Loading..")
                mView.findViewById<Button>(R.id.save_Shipping).isEnabled =false
            }
        })


    }

    /**
     * File.createTempFile puts random characters between the "JPEG_<timestamp>_" prefix and
     * ".jpg", so two files made in the same second still get distinct names; it throws IOException
     * if the public Pictures directory cannot be written.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        return  File.createTempFile(
            imageFileName, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        )
    }
    /**
     * On Lollipop and later, only request code 1 with a pending mFilePathCallback is handled here,
     * and anything else goes to super. An OK result with a null intent means the camera wrote to
     * its EXTRA_OUTPUT file, so mCameraPhotoPath is used; otherwise the picked URI comes from
     * dataString.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        var results: Array<Uri>? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent)
                return
            }
            if (resultCode == RESULT_OK) {
                if (intent == null) { //capture image
                    if (mCameraPhotoPath != null) {
                        results = arrayOf(Uri.parse(mCameraPhotoPath))
                    }
                } else {
                    val dataString = intent.dataString
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
            }
            // Even a null result is delivered, so that the page learns the chooser was cancelled
            // and can open another. The callback is then dropped so it is never answered twice.
            mFilePathCallback!!.onReceiveValue(results)
            mFilePathCallback = null
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // The older path mirrors the newer one with single URIs: a camera result with a null
            // intent uses mCapturedImageURI, a picked file uses intent.data, and a non-OK result
            // delivers null.
            if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessage == null) {
                super.onActivityResult(requestCode, resultCode, intent)
                return
            }
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) return
                var result: Uri? = null
                try {
                    result = if (resultCode != RESULT_OK) {
                        null
                    } else {
                        // retrieve from the private variable if the intent is null
                        if (intent == null) mCapturedImageURI else intent.data
                    }
                } catch (e: Exception) {
                }
                mUploadMessage!!.onReceiveValue(result)
                mUploadMessage = null
            }
        }
    }

    /**
     * Handles file inputs on the WebView page. onShowFileChooser serves Lollipop and later, while
     * the openFileChooser overloads all end in the two-argument version; each path stores its
     * callback in an activity field before starting an activity for result.
     */
    inner class ChromeClient : WebChromeClient() {
        // For Lollipop 5.0+ Devices
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public override fun onShowFileChooser(
            mWebView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // A callback still pending from an earlier chooser is answered with null before being
            // replaced, so each callback is answered exactly once.
            if (mFilePathCallback != null) {
                mFilePathCallback!!.onReceiveValue(null)
            }
            mFilePathCallback = filePathCallback
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera option gets an output file only when some camera app resolves the intent
            // and the temp file was created; otherwise the intent is still offered, without
            // EXTRA_OUTPUT.
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                // Create the File where the photo should go
                var photoFile: File? = null
                try {
                    photoFile = createImageFile()
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The "file:" prefix lets onActivityResult rebuild a Uri with Uri.parse when
                    // the camera returns no intent.
                    mCameraPhotoPath = "file:" + photoFile.absolutePath
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
                }
            }
            // The chooser's main target is any openable image from content providers, and the
            // camera intent is offered beside it through EXTRA_INITIAL_INTENTS.
            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentSelectionIntent.type = "image/*"
            val intentArray: Array<Intent>
            intentArray = arrayOf(takePictureIntent)
            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
            // Returning true tells the WebView that this client has taken charge of answering
            // filePathCallback.
            return true
        }

        protected fun openFileChooser(
            uploadMsg: ValueCallback<Uri>,
            acceptType: String
        ) {
            // Stores the callback, makes sure the "AndroidExampleFolder" directory under public
            // Pictures exists, and names the capture file "IMG_" followed by the current
            // milliseconds and ".jpg".
            mUploadMessage = uploadMsg
            // Create AndroidExampleFolder at sdcard
            val imageStorageDir = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ), "AndroidExampleFolder"
            )
            if (!imageStorageDir.exists()) { // Create AndroidExampleFolder at sdcard
                imageStorageDir.mkdirs()
            }
            // Create camera captured image file path and name
            val file: File = File(
                imageStorageDir.toString() + File.separator + "IMG_"
                        + java.lang.String.valueOf(System.currentTimeMillis())
                        + ".jpg"
            )
            // Kept in a field because the camera writes to EXTRA_OUTPUT and may return a null
            // intent, in which case onActivityResult reads this URI instead.
            mCapturedImageURI = Uri.fromFile(file)
            // Camera capture image intent
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI)
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            // Whatever starts with FILECHOOSER_RESULTCODE reports back to the KITKAT-and-below
            // branch of onActivityResult.
            i.type = "image/*"
            // Create file chooser intent
            val chooserIntent = Intent.createChooser(i, "Image Chooser")
            // Set camera intent to file chooser
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(captureIntent)
            )
            // The result is delivered to onActivityResult
            startActivityForResult(captureIntent, FILECHOOSER_RESULTCODE)
        }

        /**
         * The one-argument overload forwards with an empty accept type.
         */
        protected fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
            openFileChooser(uploadMsg, "")
        }

        /**
         * The three-argument overload ignores capture and forwards to the two-argument version.
         */
        override fun openFileChooser(
            uploadMsg: ValueCallback<Uri>, acceptType: String,
            capture: String
        ) {
            openFileChooser(uploadMsg, acceptType)
        }
    }


    /**
     * Shows the progress bar and hides the order sections, then fetches the order asynchronously.
     * Retrofit on Android runs enqueue callbacks on the main thread, which is why onResponse
     * touches views directly. The response fills the two lists, the totals, the summary TextViews
     * and the dialog's EditTexts.
     */
    private fun prepareData(orderno:String) {
        findViewById<LinearLayout>(R.id.progressbar1).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ordeta).visibility = View.GONE
        findViewById<LinearLayout>(R.id.upimg).visibility = View.GONE
        findViewById<LinearLayout>(R.id.chatsta).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ono).visibility = View.GONE

        val apiInterface = ApiInterface.Factory.create()

        apiInterface.GetOrderdetail(orderno)!!.enqueue(object : Callback<OrderdetailResponse?> {

            override fun onResponse(
                call: Call<OrderdetailResponse?>?,
                response: retrofit2.Response<OrderdetailResponse?>?
            ) {
                if (response != null) {
                    // Sections are revealed before the fields are read, so they become visible
                    // even if a later line throws.
                    findViewById<LinearLayout>(R.id.progressbar1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ordeta).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.chatsta).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ono).visibility = View.VISIBLE
                    // status gates only the list refresh; the totals and addresses below are
                    // written whatever the status is.
                    var status = response.body()!!.status
                    var order_number_custom = response.body()!!.order_number_custom
                    var paymentmethod = response.body()!!.paymentmethod
                    var images = response.body()!!.images
                    var user_id = response.body()!!.user_id
                    println(images)
                   // Only these two exact spellings of the payment method reveal the upload
                   // section and load the slip page; for any other value this call leaves both
                   // untouched.
                   if(paymentmethod == "Direct bank transfer" || paymentmethod == "Direct Bank Transfer" ) {
                        findViewById<LinearLayout>(R.id.upimg).visibility = View.VISIBLE
                        // Both query values are URL-encoded, so an order number containing "&" or
                        // spaces cannot break the query string.
                        findViewById<WebView>(R.id.home_web).loadUrl(ApiInterface.getBASE_URL() + "payment_slip_add.php?uid=" + URLEncoder.encode(user_id.toString(), "UTF-8") +"&oid=" + URLEncoder.encode(orderno, "UTF-8"))
                    }
                    // The lists are cleared before refilling, so a reload after an address save
                    // replaces the rows instead of appending duplicates.
                    if (status .equals("ok")) {
                        albumList!!.clear()

                        for (product in response.body()!!.order_product!!) {
                            // Each product row carries the name, quantity, line total, per-product
                            // GST and unit price in the order the Orderdetail constructor takes
                            // them.
                            var album = Orderdetail(
                                product.product_name,
                                product.product_qty,
                                product.product_total,
                                product.gstperproduct,product.product_perprice
                            )

                            albumList!!.add(album)
                        }
                        adapter!!.notifyDataSetChanged()

                        albumListextra!!.clear()
                        // Each extra-charge entry becomes one row holding its title and total.
                        for (extra in response.body()!!.order_tax_extra_chanrge!!) {
                            albumListextra!!.add(Orderdetailextra(extra.extratitle, extra.total))
                        }
                        adapterextra!!.notifyDataSetChanged()

                    }
                    var order_sub_total = response.body()!!.order_sub_total
                    // Amounts are shown as a currency sign, a space and the server's value
                    // unchanged, with no local number formatting.
                    findViewById<TextView>(R.id.product_charge).text= "\u20b9 "+ order_sub_total

                    findViewById<TextView>(R.id.disono).text=  "Order No : ${orderno}"
                   var final_product_weight = response.body()!!.final_product_weight
                    // For example, a final_product_weight of 2.5 gives "Shipping Charges ( 2.5 Kg
                    // )".
                    findViewById<TextView>(R.id.textView15).text ="Shipping Charges ( " +final_product_weight +" Kg" +" )"
                    var order_shipping = response.body()!!.order_shipping
                    findViewById<TextView>(R.id.shipping_charge).text="\u20b9 "+ order_shipping
                    var order_gst = response.body()!!.order_gst
                    findViewById<TextView>(R.id.gst_charge).text="\u20b9 "+ order_gst
                    var order_online = response.body()!!.order_online
                    findViewById<TextView>(R.id.online_charge).text="\u20b9 "+ order_online
                    var grand_total = response.body()!!.grand_total
                    findViewById<TextView>(R.id.grand_price).text="\u20b9 "+ grand_total
                    var shipping_first_name = response.body()!!.shipping_first_name
                   findViewById<TextView>(R.id.OD_Shippindetails_fname).text= shipping_first_name
                    // Shipping values go both to the summary TextViews and to the dialog's
                    // EditTexts, so the edit dialog opens prefilled with the current data.
                    SL_Fname!!.setText(shipping_first_name)
                    var shipping_last_name = response.body()!!.shipping_last_name
                    SL_Lname!!.setText(shipping_last_name)
                    var shipping_address = response.body()!!.shipping_address
                    findViewById<TextView>(R.id.OD_Shippindetails_address).text=shipping_address
                    var shipping_address_1 = response.body()!!.shipping_address_1
                    SL_addr1!!.setText(shipping_address_1)
                    var shipping_address_2 = response.body()!!.shipping_address_2
                    SL_addr2!!.setText(shipping_address_2)
                    var shipping_postcode = response.body()!!.shipping_postcode
                    SL_pcode!!.setText(shipping_postcode)
                    var shipping_city1 = response.body()!!.shipping_city1
                    SL_city!!.setText(shipping_city1)
                    var shipping_state1 = response.body()!!.shipping_state1
                    SL_state!!.setText(shipping_state1)
                    var shipping_country1 = response.body()!!.shipping_country1
                    var billing_first_name = response.body()!!.billing_first_name
                    findViewById<TextView>(R.id.OD_Billingdetails_fname).text=billing_first_name
                    BL_Fname!!.setText(billing_first_name.toString())
                    var billing_last_name = response.body()!!.billing_last_name
                    findViewById<TextView>(R.id.OD_Billingdetails_lname).text=billing_last_name
                    BL_Lname!!.setText(billing_last_name)
                    var billing_phone = response.body()!!.billing_phone
                    // An empty phone hides its row and leaves BL_phoneN unchanged; the GST number
                    // and email below follow the same pattern.
                    if(billing_phone==""){
                        findViewById<LinearLayout>(R.id.billphone).visibility= View.GONE
                    }else {
                       findViewById<TextView>(R.id.OD_Billingdetails_phoneNumber).text=billing_phone
                        BL_phoneN!!.setText(billing_phone)}
                    var billing_address = response.body()!!.billing_address
                   findViewById<TextView>(R.id.OD_Billingdetails_address).text=billing_address
                    var billing_address_1 = response.body()!!.billing_address_1
                    BL_addr1!!.setText(billing_address_1)
                    var billing_address_2 = response.body()!!.billing_address_2
                    BL_addr2!!.setText(billing_address_2)
                    var billing_city = response.body()!!.billing_city
                    BL_city!!.setText(billing_city)
                    var billing_postcode = response.body()!!.billing_postcode
                    BL_pcode!!.setText(billing_postcode)
                    var billing_state = response.body()!!.billing_state
                    BL_state!!.setText(billing_state)
                    var billing_country = response.body()!!.billing_country
                    BL_country!!.setText(billing_country)
                    var billing_gst_number = response.body()!!.billing_gst_number
                    // The GST number is only displayed here and is not copied into a dialog field.
                    if(billing_gst_number==""){
                        findViewById<LinearLayout>(R.id.billgst).visibility= View.GONE
                    }else {
                        findViewById<TextView>(R.id.OD_Billingdetails_GSTNumber).text=billing_gst_number
                    }
                    var billing_email = response.body()!!.billing_email
                    if(billing_email==""){
                        findViewById<LinearLayout>(R.id.bilemail).visibility= View.GONE
                    }else {
                       findViewById<TextView>(R.id.OD_Billingdetails_email).text=billing_email
                        BL_Email!!.setText(billing_email)
                    }

                    }
                }


            // Network and conversion errors land here; the handler shows a toast and prints the
            // error, so the progress bar stays shown and the sections stay hidden.
            override fun onFailure(call: Call<OrderdetailResponse?>, t: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "Something went wrong! Please re-open the app.",
                    Toast.LENGTH_LONG
                ).show()
                println(t)

            }
        })
    }


    /**
     * Keeps navigation out of the embedded page. Every URL the page tries to open restarts this
     * activity, and the fresh instance runs onCreate and prepareData again.
     */
    inner class myWebClient : WebViewClient() {
        /**
         * finish plus startActivity with the same intent recreates the screen, and the zero
         * transitions hide the swap. Returning true stops the WebView from loading the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            finish();
            overridePendingTransition( 0,  0);
            startActivity(getIntent());
            overridePendingTransition( 0,  0);
            return true
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView,
            req: WebResourceRequest,
            rerr: WebResourceError
        ) {
            // Forward to the deprecated overload
            onReceivedError(
                view, rerr.errorCode, rerr.description.toString(),
                req.url.toString()
            )
        }

        override fun onPageFinished(view: WebView, url: String) {
        }
    }

    /**
     * applyDimension multiplies the dp value by the display density; for example, 2 dp at density
     * 2.0 gives 4.0, which rounds to 4 px, and at density 1.5 gives 3.0, which rounds to 3 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            )
        )
    }


    /**
     * Spreads a fixed spacing across the columns of a grid. Edge mode also pads the outer sides,
     * and non-edge mode only pads the gaps between columns and rows.
     */
    inner class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view) // item position
            // Position modulo span gives the column; with the single column used here, every item
            // falls in column 0.
            val column = position % spanCount // item column
            if (includeEdge) {
                // Edge mode example with spanCount 3 and spacing 12: column 0 gets left 12 and
                // right 4, column 1 gets left 8 and right 8, and column 2 gets left 4 and right
                // 12, so each gap adds up to 12 and the outer edges get 12.
                outRect.left =
                    spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right =
                    (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets top spacing; every item gets bottom spacing, so rows are
                // separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Non-edge example with spanCount 3 and spacing 12: column 0 gets 0/8, column 1
                // gets 4/4 and column 2 gets 8/0, so the outer edges get nothing and the inner
                // gaps get 12.
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right =
                    spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Top spacing goes on every row except the first, which separates rows without
                // padding the top edge.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }


    /**
     * Sends the billing name, address lines, phone and email from the dialog, with postcode, city,
     * state and country sent as empty strings. ono.toInt throws NumberFormatException when the
     * order number is not numeric.
     */
    private fun savebilling(ono: String) {
        val apiService = ApiInterface.Factory.create()
        var call: Call<AddressResponse>?=null

        val mPos= ono.toInt()
        val mFname=BL_Fname!!.text.toString()
        val mLname=BL_Lname!!.text.toString()
        val madd1=BL_addr1!!.text.toString()
        val madd2=BL_addr2!!.text.toString()
        val mPhone=BL_phoneN!!.text.toString()
        val mEmail=BL_Email!!.text.toString()
        val mPcode=""
        val mCity=""
        val mState=""
        val mCountry=""




        call = apiService!!.Editaddress("Billing",mPos,mFname,mLname,madd1,madd2,mPhone,mEmail,mPcode,mCity,mState,mCountry)

        // This logs the Call object's string form, not the request's fields.
        Log.d("REQUEST",""+call.toString())
        call!!.enqueue(object :
            Callback<AddressResponse?> {
            override fun onResponse(
                call: Call<AddressResponse?>,
                response: retrofit2.Response<AddressResponse?>?
            ) {
                // On "ok" the order is reloaded so the summary shows the saved address, and then
                // the dialog closes; any other status leaves the dialog open.
                if (response != null) {
                    val status = response!!.body()!!.status
                    val msg = response!!.body()!!.message
                    if (status == "ok" ){
                        prepareData(ono)

                        dialog!!.dismiss()
                    }

                }
            }

            // A failed request only shows a toast, and the dialog stays open.
            override fun onFailure(call: Call<AddressResponse?>, t: Throwable) {

                Toast.makeText(
                    applicationContext,
                    "Something went wrong! Please re-open the app.",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * Builds a shipping edit request from the dialog's name and address-line fields, passing empty
     * strings for the remaining arguments. As in savebilling, ono.toInt requires a numeric order
     * number.
     */
    private fun saveshipping(ono: String) {
        val apiService = ApiInterface.Factory.create()
        var call: Call<AddressResponse>?=null

        val mPos= ono.toInt()
        val mFname=SL_Fname!!.text.toString()
        val mLname=SL_Lname!!.text.toString()
        val madd1=SL_addr1!!.text.toString()
        val madd2=SL_addr2!!.text.toString()
        val mPhone=""
        val mEmail=""
        val mPcode=""
        val mCity=""
        val mState=""
        val mCountry=""





        // The same Editaddress call as for billing, with "Shipping" as the first argument and this
        // method's own argument order.
        call = apiService!!.Editaddress("Shipping",mPos,mPhone,mEmail,mPcode,mCity,mState,mCountry,mFname,mLname,madd1,madd2)

        Log.d("REQUEST",""+call.toString())
        call!!.enqueue(object :
            Callback<AddressResponse?> {
            override fun onResponse(
                call: Call<AddressResponse?>,
                response: retrofit2.Response<AddressResponse?>?
            ) {
                if (response != null) {
                    val status = response!!.body()!!.status
                    val msg = response!!.body()!!.message
                    if (status == "ok" ){
                        // A successful save reloads the order and closes the dialog, the same as
                        // for billing.
                        prepareData(ono)
                        dialog!!.dismiss()
                    }

                }
            }

            override fun onFailure(call: Call<AddressResponse?>, t: Throwable) {

                Toast.makeText(
                    applicationContext,
                    "Something went wrong! Please re-open the app.",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }


    /**
     * Back opens Orderview in place of the default behaviour; super is not called, so this
     * activity is not finished here.
     */
    override fun onBackPressed() {


        val applicationIntent = Intent(applicationContext, Orderview::class.java)
        startActivity(applicationIntent)

    }
}

/*
 * Shows the signed-in user's cart from the server, with item list, GST, an optional coupon
 * discount and a list of shipping methods that depends on the chosen country and pincode. onCreate
 * fills the country spinner from the "countryval" intent extra, wires the views and calls
 * prepareData, which loads view_cart into albumList and writes the price labels. Picking a country
 * or confirming a pincode calls prepareshipping, which fills albumList2 from the shipping-method
 * request built from couname and pincode1. Adapter callbacks route item deletes and quantity
 * changes to setDelete and onplusminCart, and both reload the cart through prepareData. Before a
 * cart, delete, quantity or shipping request, the window is made untouchable and the laysecondcart
 * overlay is shown; the response and failure handlers clear them again, and couponval decides
 * which total layout prepareData writes.
 */
package com.synelia.synelia.Activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.icu.lang.UCharacter
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.CartAdapter
import com.synelia.synelia.CardView.paymentmethod
import com.synelia.synelia.CardView.paymentmethodAdapter
import com.synelia.synelia.CardView.shippingmethod
import com.synelia.synelia.CardView.shippingmethodviewAdapter
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Response.shippingmethodResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.github.aakira.expandablelayout.ExpandableRelativeLayout
import kotlinx.android.synthetic.main.fragment_cart.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Cart : Activity(), OnItemClick {


    /**
     * Hosts CartAdapter over albumList; it is set up in onCreate before the first prepareData
     * call.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Holds no value in the code shown here.
     */
    private var recyclerView1: RecyclerView? = null
    /**
     * Hosts shippingmethodviewAdapter over albumList2, the shipping methods returned for the
     * current country and pincode.
     */
    private var recyclerView2: RecyclerView? = null
    /**
     * Cart rows for CartAdapter; prepareData clears it and rebuilds it from each successful
     * view_cart response with a non-zero count.
     */
    private var albumList: MutableList<com.synelia.synelia.CardView.Cart>? = null
    /**
     * Backing list handed to paymentmethodAdapter; it is created empty in onCreate.
     */
    private var albumList1: MutableList<paymentmethod>? = null
    /**
     * Shipping methods for adapter2; prepareshipping clears it before each request and prepareData
     * empties it on every cart reload.
     */
    private var albumList2: MutableList<shippingmethod>? = null
    private var adapter: CartAdapter? = null
    private var adapter1: paymentmethodAdapter? = null
    private var adapter2: shippingmethodviewAdapter? = null
    internal var session: SessionManagement? = null
    private var rootView: View? = null
    private var dialog2: AlertDialog? = null
    private var dialog23: AlertDialog? = null
    /**
     * Reset to 0 by the refresh button before the activity restarts.
     */
    var ship = 0
    var total1 = 0
    var total2 = 0
    /**
     * Sent as the second argument of Getshippingmethod.
     */
    private var droadd = "0"
    lateinit var qty1: TextView
    private var mExpandLayout_Shipping: ExpandableRelativeLayout? = null
    private var mExpandButton_Shipping: TextView? = null
    /**
     * Text placed in couponapply when prepareData writes the discounted layout.
     */
    var cu1 = ""
    /**
     * GST amount from the last view_cart response, kept as text; prepareData parses it with
     * toFloat, so it must hold numeric text.
     */
    var gst = ""
    /**
     * Set to the server's total when prepareData writes the no-coupon layout.
     */
    var productcharge = ""
    /**
     * Discount amount as text, such as "50.0", set only in the coupon branch of prepareData.
     */
    var finaltot = ""
    private var pay = ""
    /**
     * Empty means no coupon; otherwise it holds the discount amount and must parse as a float. The
     * coupon cancel button, setDelete and the refresh button clear it.
     */
    var couponval = ""
    /**
     * Pincode typed in the shipping calculator; it is sent with shipping-method requests and with
     * delete_cart.
     */
    private var pincode1 = ""
    var totweight1 = ""
    /**
     * Cleared whenever a spinner item is picked, so a shipping choice never outlives a country
     * change.
     */
    private var shippingid = ""
    /**
     * Upper-cased spinner selection, or "" for "Select Country"; prepareshipping sends it and uses
     * it to pick the error message.
     */
    private var couname = ""
    /**
     * Final payable amount as text: GST plus subtotal without a coupon, or total plus GST minus
     * the discount with one.
     */
    var grandtot = ""
    /**
     * Pieces of the "@"-separated country string returned by Getcountry.
     */
    internal var countryarr = ArrayList<String>()
    /**
     * Items shown in the country spinner, adapted directly by the spinner's ArrayAdapter.
     */
    internal var countryval = ArrayList<String>()
    /**
     * Raw country list taken from the launching intent.
     */
    internal var countryval1 =  ArrayList<String>()

    @SuppressLint("WrongViewCast")
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must run before any findViewById or synthetic view access below.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_cart)
        session = SessionManagement(applicationContext)
        // The title is only set on Lollipop and later.
        val toolbar = findViewById(R.id.toolbar_cart) as Toolbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setTitle("Cart")
        }
        // Only entries equal to "INDIA" (exact case) are kept for the spinner; for example
        // ["INDIA", "USA", "INDIA"] becomes ["INDIA", "INDIA"].
        countryval1 = intent.getSerializableExtra("countryval") as ArrayList<String>
        for (i in 0 until countryval1.size){
            if(countryval1.get(i).equals("INDIA")){
                countryval.add(countryval1.get(i))
            }
        }

        val spinner = findViewById(R.id.spinner) as Spinner

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryval)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spinner.setAdapter(adapter)
        spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selItem = parent.getItemAtPosition(position).toString()
                // Touches stay blocked until a response or failure handler clears
                // FLAG_NOT_TOUCHABLE.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                laysecondcart.visibility = View.VISIBLE
                // For a real country, pinbox is hidden unless it is INDIA, and shipping is
                // re-requested for that country. "Select Country" shows pinbox again and requests
                // with an empty country.
                if(!selItem.equals("Select Country")){
                    shippingid = ""
                    // UCharacter needs API 24, which is why onCreate carries RequiresApi(N).
                    couname = UCharacter.toUpperCase(selItem)
                    if(!couname.equals("INDIA")){
                        pinbox.visibility = View.GONE
                    }
                    prepareshipping()
                }else{
                    pinbox.visibility = View.VISIBLE
                    shippingid = ""
                    couname = ""
                    prepareshipping()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        })


        // All three lists are created before their adapters, because the adapters are built on
        // these same list objects and later notifyDataSetChanged calls rely on that.
        albumList = ArrayList()
        albumList1 = ArrayList()
        albumList2 = ArrayList()
        // Passing this as the OnItemClick lets cart rows trigger onDeleteCart, onplusminCart and
        // onredirectCart.
        this.adapter = CartAdapter(applicationContext,albumList, this)


        adapter1 = paymentmethodAdapter(applicationContext,albumList1!!, this)
        adapter2 = shippingmethodviewAdapter(applicationContext,albumList2!!, this)
        recyclerView = findViewById(R.id.cart_list)
        val mLayoutManager = GridLayoutManager(applicationContext, 1)
        recyclerView!!.layoutManager = mLayoutManager
        // One column with 2dp spacing and outer edges included, so every row gets equal space on
        // all sides.
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = this.adapter
        recyclerView2 = findViewById(R.id.recycler_view_shippingtmethod)
        val mLayoutManager2 = GridLayoutManager(applicationContext, 1)
        recyclerView2!!.layoutManager = mLayoutManager2
        recyclerView2!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView2!!.itemAnimator = DefaultItemAnimator()
        recyclerView2!!.adapter = adapter2
        val btnSearch = findViewById(R.id.proce) as RelativeLayout
        btnSearch.setOnClickListener(ProceedClickListener(this))

        mExpandButton_Shipping = findViewById<TextView>(R.id.mExpandButton_ShippingCost)

        mExpandLayout_Shipping = findViewById<ExpandableRelativeLayout>(R.id.expandableLayout_Shipping_cost)
        // The shipping calculator starts collapsed; the expand button toggles it open and closed.
        mExpandLayout_Shipping!!.collapse()
        mExpandButton_Shipping!!.setOnClickListener { mExpandLayout_Shipping!!.toggle() }


        val donepin = findViewById(R.id.donepincode) as Button

        // An empty pincode unlocks the window at once and shows a red snackbar without any
        // request. Otherwise the calculator collapses and prepareshipping runs, and its handlers
        // remove the lock.
        donepin.setOnClickListener {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            laysecondcart.visibility = View.VISIBLE
            val pi = findViewById(R.id.pincode) as EditText
            pincode1 = pi.text.toString()
            if(pincode1.equals("")) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                laysecondcart.visibility = View.GONE
                val snackbar = Snackbar.make(findViewById(R.id.cartlay), "Enter Pincode in Calculate Shipping", Snackbar.LENGTH_LONG)
                val sbView = snackbar.getView()
                val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }else{
                mExpandLayout_Shipping!!.collapse()
                prepareshipping()
            }

        }

        val can = findViewById(R.id.goref12) as ImageView

        // Clears the cart-screen state and the coupon field, then restarts this activity with the
        // same intent, so the countryval extra is read again.
        can.setOnClickListener{

            droadd = "0"
            ship = 0
            pay = ""
            couponval = ""
            pincode1 = ""
            totweight1 = ""
            shippingid = ""
            couname = ""
            val edt = findViewById(R.id.coupon) as EditText
            edt.setText(null)
            finish()
            startActivity(intent)
        }

        val butcoupon = findViewById(R.id.donecoupon) as Button
        val cancoupon = findViewById(R.id.couponcancel) as ImageView

        butcoupon.setOnClickListener(CouponApplyClickListener(this))
        // CLEAR_TOP returns to an existing MainActivity in the back stack instead of stacking a
        // new one on top.
        textView3.setOnClickListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        // With couponval emptied, the reload writes the no-coupon totals.
        cancoupon.setOnClickListener {
            couponcard.visibility = View.GONE
            couponval = ""
            shipcost.visibility = View.GONE
            prepareData()
        }

        if(countryval == null){
            prepareData1()
        }
        // Loads the cart as soon as the screen is built.
        prepareData()

    }
    /**
     * Sends delete_cart with the row value in the fifth argument and the current pincode. On a
     * non-null response, an applied coupon is dropped and its labels reset before prepareData
     * reloads the cart; prepareData then clears the lock. A network failure clears the lock and
     * overlay at once.
     */
    private fun setDelete(value: Int) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        laysecondcart.visibility = View.VISIBLE
        progressbar.visibility = View.VISIBLE
        val apiServiceresponse = ApiInterface.create().GetSetCart("delete_cart",0, 0, 0,value, pincode1,"")
        apiServiceresponse.enqueue(object : Callback<CartResponse> {

            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response != null) {
                    // Reset here so the reload computes totals without the discount.
                    if(couponval != ""){
                        couponval = ""
                        couponcard.visibility = View.GONE
                        shipcost.visibility = View.GONE
                        textView15.text = "Gst"
                        textView17.text = "\u20B9 0"
                    }
                    prepareData()
                } else {
                    Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()

                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                laysecondcart.visibility = View.GONE
                progressbar.visibility = View.GONE
            }
        })
    }


    /**
     * Converts density-independent pixels to whole pixels with the screen density; for example 2dp
     * at density 3.0 gives 6px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * Requests shipping methods for the user's FID, droadd, couname and pincode1. The FID must be
     * present in the session or the !! throws before the request.
     */
    private fun prepareshipping() {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        laysecondcart.visibility = View.VISIBLE
        progressbar.visibility = View.VISIBLE
        val u = session!!.userDetails
        val id = u["FID"]

        val apiService = ApiInterface.create()
        val call = apiService.Getshippingmethod(id!!,droadd,couname,"",pincode1)
        Log.e("Response:Call:", "" + call.toString())
        // Cleared before the response arrives, so the list holds only the methods from this
        // request's reply.
        albumList2!!.clear()
        call.enqueue(object : Callback<shippingmethodResponse> {
            override fun onResponse(call: Call<shippingmethodResponse>, response: Response<shippingmethodResponse>?) {
                if (response != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    laysecondcart.visibility = View.GONE
                    progressbar.visibility = View.GONE
                    orcart.visibility = View.VISIBLE
                    // A missing body gives a null status, and String?.equals returns false for
                    // null, so that case takes the error branch.
                    val status = response.body()?.status
                    val messagepin = response.body()?.message_pin ?: ""
                    if (status.equals("ok")) {

                        // Each returned method becomes one shippingmethod(title, id, price) row.
                        for (bean in response.body()!!.shipping_method!!) {
                            val beans = shippingmethod(bean.title,
                                    bean.id,bean.price
                            )
                            albumList2!!.add(beans)

                        }

                        adapter2!!.notifyDataSetChanged()
                    } else {
                        // The error message names the pincode for INDIA and the country otherwise.
                        // INDIA with an empty pincode, or an empty country, changes nothing and
                        // shows nothing; for example couname "USA" gives "...on this USA country".
                        if(couname.equals("INDIA")){
                            if (pincode1 != "") {
                                albumList2!!.clear()
                                adapter2!!.notifyDataSetChanged()
                                val pinMessage = messagepin as CharSequence
                                val snackbar = Snackbar.make(findViewById(R.id.cartlay), "Courier service is not provided on this "  + pincode1 + " pincode", Snackbar.LENGTH_LONG)
                                val sbView = snackbar.getView()
                                val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        }else{

                            if (couname != "") {
                                albumList2!!.clear()
                                adapter2!!.notifyDataSetChanged()

                                val snackbar = Snackbar.make(findViewById(R.id.cartlay), "Courier service is not provided on this "  + couname + " country", Snackbar.LENGTH_LONG)
                                val sbView = snackbar.getView()
                                val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        }

                    }
                }
            }

            override fun onFailure(call: Call<shippingmethodResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                laysecondcart.visibility = View.GONE
                progressbar.visibility = View.GONE
            }
        })

    }

    /**
     * Loads the country list as one "@"-separated string and rebuilds the spinner. For example
     * "INDIA@USA" appends "Select Country", "INDIA" and "USA" to whatever countryval already
     * holds, since the list is not cleared first.
     */
    private fun prepareData1() {

        val apiService = ApiInterface.create()

        val call = apiService.Getcountry("")
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {


            @TargetApi(Build.VERSION_CODES.N)
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    // The !! throws if the body is missing.
                    val avl = response.body()!!.country.toString()
                    countryarr = ArrayList(avl.split("@"))
                    countryval.add("Select Country")
                    for (i in 0..countryarr.size-1) {
                        countryval.add(countryarr.get(i))
                    }
                    val spinner = findViewById(R.id.spinner) as Spinner

                    val adapter = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)

                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                    // Setting a new adapter replaces the one made in onCreate.
                    spinner.setAdapter(adapter)
                }

            }




            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show();
                println(t)
            }
        })

    }


    /**
     * Loads view_cart for the session's FID. The FID must be numeric, because toInt throws
     * otherwise. The response decides between three layouts: item list with no coupon, item list
     * with a coupon, or empty cart. It ends by emptying the shipping list, so shipping methods
     * must be requested again after every reload.
     */
    private fun prepareData() {
        // Block touches while the cart is loading
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        laysecondcart.visibility = View.VISIBLE
        progressbar.visibility = View.VISIBLE
        checkout.visibility = View.GONE
        val u = session!!.userDetails
        val id = u["FID"]

        val apiService = ApiInterface.create()
        val apiServiceresponse = apiService.GetSetCart("view_cart",id!!.toInt(), 0, 0, 0, "","")
        apiServiceresponse.enqueue(object : Callback<CartResponse> {

            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response != null) {
                    // The lock is cleared for any non-null response, even before the status is
                    // checked.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    laysecondcart.visibility = View.GONE
                    orcart.visibility = View.VISIBLE

                    progressbar.visibility = View.GONE
                    couponcard.visibility = View.VISIBLE
                    calship.visibility = View.VISIBLE
                    calship1.visibility = View.VISIBLE
                    charges.visibility = View.VISIBLE
                    cart_list_lay.visibility = View.VISIBLE


                    val status = response.body()?.status

                    // If the status is not "ok", the sections above stay visible but the list and
                    // totals keep their old values.
                    if (status.equals("ok")) {
                        val pcount = response.body()!!.count
                        if (pcount != 0) {
                            albumList!!.clear()
                            for (bean in response.body()!!.products!!) {
                                val beans = com.synelia.synelia.CardView.Cart(bean.cartid,
                                        bean.pid, bean.title, bean.image,
                                        bean.saleprice, bean.qty,bean.weight,bean.gstperproduct,bean.gstpersentage,bean.prosize
                                )
                                albumList!!.add(beans)

                            }
                            // Subtotal must be present, since it is used with !! in the no-coupon
                            // branch.
                            val subtotal = response.body()!!.subtotal
                            val tot = response.body()!!.total
                            totweight1 = response.body()!!.totweight.toString()
                            gst = response.body()!!.gst.toString()
                            checkout.visibility = View.VISIBLE
                            if(couponval == ""){
                                couponcard.visibility = View.GONE
                                couponval = ""
                                productcharge = tot.toString()
                                // Without a coupon, the shown total is GST plus subtotal, and
                                // product_charge shows the server total. For example subtotal 500,
                                // gst "90", total 500 gives GST ₹ 90.00, Total Amount ₹ 590.00 and
                                // grandtot "590.0".
                                val sf = gst.toFloat()
                                val eff = sf + subtotal!!.toFloat()
                                val eff1 = tot.toFloat()
                                textView15.text = "Gst"
                                textView18.text = "Total Amount"
                                textView17.text = "\u20B9 "+String.format("%.2f", sf)
                                total_price.text = "\u20B9 "+String.format("%.2f", eff)
                                product_charge.text = "\u20B9 "+String.format("%.2f", eff1)
                                adapter!!.notifyDataSetChanged()
                                itemtotal.text = pcount.toString() + " Item"
                                carttotal.text = "Total \u20B9 "+String.format("%.2f", eff)
                                grandtot = (eff).toString()
                                wcart1.visibility = View.VISIBLE
                                zcart.visibility = View.GONE
                                ShippingCostcalculation.visibility = View.VISIBLE
                                nocart.visibility = View.GONE
                                progressbar.visibility = View.GONE
                            }else{
                                couponapply.text = cu1
                                shipch.text = "Total Amount"
                                // With a coupon, the payable amount is total plus GST minus the
                                // discount. For example total 500, gst "90", couponval "50" gives
                                // Discount - ₹ 50.00, a payable of ₹ 540.00, grandtot "540.0" and
                                // finaltot "50.0".
                                val sp = tot!!.toFloat()
                                val ship1 = couponval!!.toFloat()
                                textView18.text = "Discount"
                                textView15.text = "Gst"
                                coupon.setText(null)
                                textView17.text = "\u20B9 "+String.format("%.2f", gst.toFloat())
                                total_price.text = "- \u20B9 "+String.format("%.2f", ship1)
                                product_charge.text = "\u20B9 "+String.format("%.2f", sp)


                                val finshipval = (sp +gst.toFloat()  ) - ship1
                                grandtot = (finshipval ).toString()
                                shipchamt.text =  "\u20B9 "+String.format("%.2f", finshipval)
                                carttotal.text = "Total  "+String.format("%.2f", finshipval)
                                finaltot = ship1.toString()
                            }
                            adapter!!.notifyDataSetChanged()
                        }else{
                            // A count of 0 hides the list, totals, coupon and shipping sections
                            // and shows the empty-cart views.
                            wcart1.visibility = View.GONE
                            cart_list_lay.visibility = View.GONE
                            zcart.visibility = View.VISIBLE
                            nocart.visibility = View.VISIBLE
                            progressbar.visibility = View.GONE
                            checkout.visibility = View.GONE
                            cou.visibility = View.GONE
                            charges.visibility = View.GONE
                            calship.visibility = View.GONE
                            couponcard.visibility = View.GONE
                            calship1.visibility = View.GONE
                            ShippingCostcalculation.visibility = View.GONE
                        }


                    }
                }
            }

            // A network failure keeps checkout hidden, and the user is told to reopen the app.
            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                laysecondcart.visibility = View.GONE
                progressbar.visibility = View.GONE
                checkout.visibility = View.GONE
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })

        println("hiiiiiiii "+id+" "+couname+" "+pincode1)

        val call1 = apiService.Getshippingmethod(id,droadd,couname,"",pincode1)
        Log.e("Response:Call:", "" + call1.toString())
        // Emptying and notifying here means a cart reload never leaves shipping prices from before
        // the change on screen.
        albumList2!!.clear()
        adapter2!!.notifyDataSetChanged()

    }

    /**
     * Delegates to the OnItemClick default; this screen adds no behaviour of its own.
     */
    override fun onheartchange(value: String, catalog: String) {
        super.onheartchange(value, catalog)
    }

    override fun onCancelorder(o_id: String) {
        super.onCancelorder(o_id)
    }

    /**
     * Row deletes from CartAdapter go straight to setDelete, which locks the screen and reloads
     * the cart.
     */
    override fun onDeleteCart(value: Int) {
        setDelete(value)
    }


    override fun onaddress(s_fname: String, s_lname: String, s_add1: String, s_add2: String, s_pin: String, s_city: String, s_state: String, s_country: String, setshipping_id: String) {
        super.onaddress(s_fname, s_lname, s_add1, s_add2, s_pin, s_city, s_state, s_country, setshipping_id)

    }

    /**
     * Opens the product page for the tapped cart row. Starting an activity from applicationContext
     * instead of the activity needs FLAG_ACTIVITY_NEW_TASK.
     */
    override fun onredirectCart(pid: String, pname: String) {
        val i = Intent(applicationContext, ProductViewSingle::class.java)
        i.putExtra("id", pid)
        i.putExtra("name", pname)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(i)
    }

    override fun addtocart1(value: String, size: String) {
        super.addtocart1(value, size)
    }

    override fun ondeleteadd(i: Int, edits_add1: String, setshipping_id: String) {
        super.ondeleteadd(i, edits_add1, setshipping_id)

    }

    override fun oneditadd(edits_fname: String, edits_lname: String, edits_add1: String, edits_add2: String, edits_pin: String, edits_city: String, edits_state: String, edits_country: String, setshipping_id: String, edits_phone: String) {
        super.oneditadd(edits_fname, edits_lname, edits_add1, edits_add2, edits_pin, edits_city, edits_state, edits_country, setshipping_id, edits_phone)

    }

    /**
     * Sends update_cart with the new qty for pid. On "ok" the cart reloads. On "error" the server
     * message is shown, checkout is re-enabled, and the cart still reloads so the quantities match
     * the server. Any other status unlocks the window and shows a toast; a null response only
     * shows a toast.
     */
    override fun onplusminCart(pid: Int, qty: Int) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        laysecondcart.visibility = View.VISIBLE
        progressbar.visibility = View.VISIBLE
        checkout.visibility = View.GONE
        // The new quantity goes in the third argument and pid in the fifth, the same slot that
        // delete_cart uses for its row value.
        val apiServiceresponse = ApiInterface.create().GetSetCart("update_cart",0,qty, 0, pid, "","")
        apiServiceresponse.enqueue(object : Callback<CartResponse> {

            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response != null) {
                    val stat = response.body()?.status
                    if(stat.equals("ok")){
                        // On success prepareData reloads the cart and also clears the lock and
                        // overlay.
                        prepareData()
                    }else{
                        if(stat.equals("error")){
                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                            laysecondcart.visibility = View.GONE
                            progressbar.visibility = View.GONE
                            checkout.visibility = View.VISIBLE
                            val message = response.body()!!.message

                            val snackbar = Snackbar.make(findViewById(R.id.cartlay), message.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.getView()
                            val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            // The snackbar is shown first, and the reload then replaces the
                            // screen's quantities with the server's.
                            prepareData()
                        }else {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                            laysecondcart.visibility = View.GONE
                            progressbar.visibility = View.GONE
                            Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                laysecondcart.visibility = View.GONE
                progressbar.visibility = View.GONE
                // Checkout stays hidden after a network failure until a later successful reload
                // shows it.
                checkout.visibility = View.GONE
            }
        })
    }

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }


    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onshipping(value: String) {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        /**
         * Computes per-item margins from the item's column (position modulo spanCount). With
         * includeEdge, spanCount 2 and spacing 6, column 0 gets left 6 and right 3, and column 1
         * gets left 3 and right 6, so the inner gap also totals 6. Only the first row gets a top
         * margin, and every item gets a bottom one. Without includeEdge the outer edges get 0, and
         * every row after the first gets a top margin. With spanCount 1 and includeEdge, as used
         * here, each item gets spacing on left, right and bottom, plus top for position 0.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }
}

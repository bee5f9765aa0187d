package com.synelia.synelia.Activities

import android.graphics.Rect
import android.icu.lang.UCharacter
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Response.paymentmethodResponse
import com.synelia.synelia.Response.shippingmethodResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback

class Proceed : AppCompatActivity(), OnItemClick {
    private var session: SessionManagement? = null
    private var BL_pcode: EditText? = null
    private var BL_country = "INDIA"
    private var SL_pcode1 = ""
    private var SL_country1 = ""
    private var pincode1: String = ""
    private var couname: String = ""
    private var dropship = ""
    private var difadd = "0"
    private var dropcouname = ""
    var shippingid: String = ""
    var pay = ""
    var ship = 0
    private var newgst: Float = 0.toFloat()
    private var onlinecharge: Double = 0.toDouble()
    /**
     * android.icu.lang.UCharacter exists only from API 24 (N), so callers must be on N or later.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun setshipping(value: String) {
        // Touches stay blocked and the progress overlay stays shown until a callback arrives, so
        // only one shipping request can be in flight.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val progress = findViewById<View>(R.id.laysecond) as LinearLayout
        progress.visibility = View.VISIBLE
        val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
        progress1.visibility = View.VISIBLE
        // The destination is the drop-ship address, else the separate shipping address when difadd
        // is "1", else the billing address.
        if (dropship == "1") {
            var pcode: EditText;
            couname = UCharacter.toUpperCase(dropcouname)
            // A pincode is sent only for INDIA; for any other country an empty string is sent.
            if (couname == "INDIA") {
                pcode = findViewById<EditText>(R.id.pincodepro)!!
                pincode1 = pcode.text.toString()
            } else {
                pincode1 = ""
            }
        } else if (difadd == "1") {
            couname = SL_country1
            if (couname == "INDIA") {
                pincode1 = SL_pcode1
            } else {
                pincode1 = ""
            }
        } else {
            var pcode: EditText

            couname = UCharacter.toUpperCase(BL_country.toString())
            if (couname == "INDIA") {

                pcode = BL_pcode!!
                pincode1 = pcode.text.toString()
            } else {
                pincode1 = ""
            }
        }
        val user = session!!.userDetails
        var FID: String? = user["FID"]
        val apiService =
                ApiInterface.create()
        val call = apiService.Getshippingmethod(FID!!, dropship, couname, value, pincode1)

        call.enqueue(object : Callback<shippingmethodResponse> {
            override fun onResponse(call: Call<shippingmethodResponse>, response: retrofit2.Response<shippingmethodResponse>?) {
                if (response != null) {
                    // Touch and overlay are restored before the status is read, so a non-"ok"
                    // status still unblocks the screen.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    val progress = findViewById<View>(R.id.laysecond) as LinearLayout
                    progress.visibility = View.GONE
                    val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
                    progress1.visibility = View.GONE
                    if (response!!.body()!!.getStatus().equals("ok", ignoreCase = true)) {
                        val ShippingCost1 = response.body()!!.getShipping_cost()
                        val message_pin = response.body()!!.getMessage_pin()
                        if (message_pin.equals("ok", ignoreCase = true)) {
                            // Shipping_cost must be an integer string; parseInt throws on "50.00"
                            // or null.
                            ship = Integer.parseInt(ShippingCost1!!)
                            // If a payment method is already chosen, payment fees are fetched
                            // again with the new ship value before the totals are redrawn.
                            if (pay == "") {
                                prepareData()
                            } else {
                                setpayment(pay)
                            }
                        } else {
                            // Marking the method "err" with zero cost keeps it out of the total
                            // while the user picks another.
                            shippingid = "err"
                            ship = 0
                            val snackbar = Snackbar
                                    .make(findViewById<View>(R.id.container) as RelativeLayout, "$message_pin ,Choose another shipping method", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else

                                textView.gravity = Gravity.BOTTOM;

                            snackbar
                                    .show()
                            prepareData()

                        }

                    }
                } else
                    Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()

            }

            override fun onFailure(call: Call<shippingmethodResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val progress = findViewById<View>(R.id.laysecond) as LinearLayout
                progress.visibility = View.GONE
                val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
                progress1.visibility = View.GONE

                Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()


            }
        }
        )


    }

    /**
     * setpayment receives value directly, so setting pay afterwards does not change this request.
     */
    override fun onpayment(value: String) {

        setpayment(value)
        pay = value
        if (value == "Direct Bank Transfer") {
            findViewById<CardView>(R.id.bankdetail).visibility = View.VISIBLE
        } else {
            findViewById<CardView>(R.id.bankdetail).visibility = View.GONE
        }
    }

    fun setpayment(value: String) {

        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val progress = findViewById<View>(R.id.laysecond) as LinearLayout
        progress.visibility = View.VISIBLE
        val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
        progress1.visibility = View.VISIBLE

        val user = session!!.userDetails
        var FID: String? = user["FID"]
        val apiService =
                ApiInterface.create()
        // Fees are computed from the current ship value, so a shipping change needs another
        // payment request.
        val call = apiService.Getpaymentmethod(FID!!, value, "0", ship.toString())

        call.enqueue(object : Callback<paymentmethodResponse> {
            override fun onResponse(call: Call<paymentmethodResponse>, response: retrofit2.Response<paymentmethodResponse>?) {
                if (response != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    val progress = findViewById<View>(R.id.laysecond) as LinearLayout
                    progress.visibility = View.GONE
                    val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
                    progress1.visibility = View.GONE
                    if (response!!.body()!!.getStatus().equals("ok", ignoreCase = true)) {

                        var onlinecharge1 = response!!.body()!!.getOnlinecharge_cost().toString();
                        // getPayment_fees must be present and numeric, or this line throws.
                        newgst = response!!.body()!!.getPayment_fees()!!.toFloat()

                        onlinecharge = onlinecharge1.toDouble()

                        prepareData()
                    }
                } else
                    Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()

            }

            override fun onFailure(call: Call<paymentmethodResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val progress = findViewById<View>(R.id.laysecond) as LinearLayout
                progress.visibility = View.GONE
                val progress1 = findViewById<View>(R.id.progressbarpro) as LinearLayout
                progress1.visibility = View.GONE

            }
        }
        )


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including Home/Up, goes back
        onBackPressed()

        return true
    }

    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                // Widths use integer division. With spanCount 3 and spacing 30, the columns get
                // left/right 30/10, 20/20 and 10/30. Every cell keeps 40 px in total, and each gap
                // between cells is 30 px.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                // Only the first row gets a top inset; every row gets a bottom inset, so each
                // vertical gap equals spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, spanCount 3 and spacing 30 give left/right 0/20, 10/10 and 20/0.
                // The outer sides stay flush while the inner gaps stay 30.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                // The first row has no top inset, so spacing appears only between rows.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }


    }
}

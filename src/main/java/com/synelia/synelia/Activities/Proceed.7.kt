package com.synelia.synelia.Activities

import android.os.Build
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Response.ShipaddResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Proceed : AppCompatActivity(), OnItemClick {
     var SL_Fname: EditText? = null
     var SL_Lname: EditText? = null
     var SL_phone: EditText? = null
     var SL_addr1: EditText? = null
     var SL_addr2: EditText? = null
     var SL_city: EditText? = null
     var SL_state: EditText? = null
     var SL_pcode: EditText? = null
     var SL_country: String = "INDIA"
    private var dialog: AlertDialog? = null
    private var newgst: Float = 0f
    private var onlinecharge: Double = 0.0
    private var session: SessionManagement? = null
    var ship: Int = 0
    private var oneditval: String = ""
    private var shipaddid: String = ""

    private var productprice: String = ""
    private var productgst: String = ""
    private var shipmethodprice: String = ""

    private var paymentmethodpri: String = ""

    private var fullgrandtot: String = ""
    private var TOTAL: String = ""
    private var GST: String = ""
    private var productcharge: String = ""
    var shippingid: String? = ""
    private var totweight1: String? = ""

    private fun saveshipping() {

        val userDetails = session!!.userDetails
        val fid = userDetails["FID"]
        val apiInterface = ApiInterface.Factory_2.create()
        // 3 when an existing address is being edited, 1 for a new one
        val inc_val = if (oneditval.equals("1")) {
            3
        } else {
            1
        }

        // The FID must be stored and numeric, or toInt throws. Argument order follows the
        // GetAddress1 signature.
        val call = apiInterface.GetAddress1(fid!!.toInt(), inc_val, SL_Fname!!.text.toString(), SL_Lname!!.text.toString(), SL_addr1!!.text.toString(), SL_addr2!!.text.toString(), SL_city!!.text.toString(), SL_pcode!!.text.toString(), SL_state!!.text.toString(), SL_country.toString(), shipaddid, SL_phone!!.text.toString())
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<ShipaddResponse> {
            override fun onResponse(call: Call<ShipaddResponse>, response: Response<ShipaddResponse>?) {
                if (response != null) {
                    // Retrofit gives a null body for non-2xx responses, so these !! calls throw on
                    // a server error.
                    val status = response.body()!!.status
                    val mymessage = response.body()!!.message
                    // Only an "ok" status resets the form. Any other status leaves the entered
                    // values in place with no message.
                    if (status == "ok") {
                        val snackbar = Snackbar.make(findViewById<View>(R.id.container) as RelativeLayout, mymessage as CharSequence, Snackbar.LENGTH_LONG)

                        val snackbarView = snackbar.view
                        val textView = snackbarView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                        snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                        // textAlignment exists from API 17. Older devices fall back to gravity.
                        if (Build.VERSION.SDK_INT >= 17) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }
                        snackbar.show()

                        // Fields are reset to their starting values so the next address starts
                        // blank.
                        SL_Fname!!.setText("")
                        SL_Lname!!.setText("")
                        SL_phone!!.setText("")
                        SL_addr1!!.setText("")
                        SL_addr2!!.setText("")
                        SL_city!!.setText("")
                        SL_pcode!!.setText("")
                        SL_state!!.setText("")
                        (mView.findViewById<View>(R.id.shipping_country1) as SearchableSpinner).setSelection(0)
                        // Matches the initial value of SL_country and the spinner's first entry.
                        SL_country = "INDIA"
                        (mView.findViewById<View>(R.id.save_Shipping) as Button).text = "Save"
                        (mView.findViewById<View>(R.id.save_Shipping) as Button).isEnabled = true

                        // The dialog is dismissed before the list is reloaded, so the refreshed
                        // addresses show on the screen.
                        dialog!!.dismiss()
                        getaddressdata()
                    }
                }
            }

            // Called for transport or conversion failures, not for HTTP error statuses.
            override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Callers must be on API 24 or later.
     */
    @RequiresApi(24)
    override fun onshipping(value: String) {
        setshipping(value)
        // shippingid is only updated after setshipping returns.
        shippingid = value
    }

    fun prepareData() {
        // Cleared so a later saveshipping call does not send a previously chosen address id.
        shipaddid = ""
        // GST and productcharge must parse as numbers, or toFloat throws before any row is filled.
        val totalgst = GST.toFloat() + newgst
        // An empty TOTAL means no discount. Otherwise TOTAL is subtracted below as the discount
        // amount.
        if (TOTAL == "") {
            val sub_total = productcharge.toFloat()
            (findViewById<View>(R.id.product_chargepro) as TextView).text = "\u20B9 " + String.format("%.2f", productcharge.toFloat())
            productprice = productcharge
            (findViewById<View>(R.id.textView15pro) as TextView).text = "Gst"
            (findViewById<View>(R.id.textView17pro) as TextView).text = "\u20B9 " + String.format("%.2f", totalgst)
            productgst = java.lang.Float.toString(totalgst)
            (findViewById<View>(R.id.textView18pro) as TextView).text = "Shipping Charge ( $totweight1 Kg )"
            (findViewById<View>(R.id.total_pricepro) as TextView).text = "\u20B9 " + String.format("%.2f", ship.toFloat())
            shipmethodprice = ship.toString()
            (findViewById<View>(R.id.shipcostpro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.shipchpro) as TextView).text = "Total"
            // Example: productcharge "100", GST "18", newgst 0 and ship 50 give total 168.0.
            val total = ship + (sub_total + totalgst)
            (findViewById<View>(R.id.shipchamtpro) as TextView).text = "\u20B9 " + String.format("%.2f", total)
            (findViewById<View>(R.id.onlinechargepro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.onlinechapro) as TextView).text = "Online Charge"
            // onlinecharge is narrowed from Double to Float, so every amount in this method is
            // Float arithmetic.
            val online_charge = onlinecharge.toFloat()
            (findViewById<View>(R.id.gstpro) as TextView).text = "\u20B9 " + String.format("%.2f", online_charge)
            paymentmethodpri = java.lang.Float.toString(online_charge)
            (findViewById<View>(R.id.gtotpro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.subtotpro) as TextView).text = "Grand Total"
            val grand_total = total + online_charge
            (findViewById<View>(R.id.grand_totalpro) as TextView).text = "\u20B9 " + String.format("%.2f", grand_total)
            // Float.toString switches to exponent form from 10^7 upward, so any reader of
            // fullgrandtot must accept that format.
            fullgrandtot = java.lang.Float.toString(grand_total)

        } else {
            val sub_total = productcharge.toFloat()
            (findViewById<View>(R.id.product_chargepro) as TextView).text = "\u20B9 " + String.format("%.2f", productcharge.toFloat())
            productprice = productcharge
            (findViewById<View>(R.id.textView15pro) as TextView).text = "Gst"
            (findViewById<View>(R.id.textView17pro) as TextView).text = "\u20B9 " + String.format("%.2f", totalgst)
            productgst = java.lang.Float.toString(totalgst)
            (findViewById<View>(R.id.textView18pro) as TextView).text = "Shipping Charge ( $totweight1 Kg )"
            (findViewById<View>(R.id.total_pricepro) as TextView).text = "\u20B9 " + String.format("%.2f", ship.toFloat())
            shipmethodprice = ship.toString()
            (findViewById<View>(R.id.shipcostpro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.shipchpro) as TextView).text = "Total"
            val total = ship + (sub_total + totalgst)
            (findViewById<View>(R.id.shipchamtpro) as TextView).text = "\u20B9 " + String.format("%.2f", total)
            (findViewById<View>(R.id.onlinechargepro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.onlinechapro) as TextView).text = "Online Charge"
            val online_charge = onlinecharge.toFloat()
            (findViewById<View>(R.id.gstpro) as TextView).text = "\u20B9 " + String.format("%.2f", online_charge)
            paymentmethodpri = java.lang.Float.toString(online_charge)
            (findViewById<View>(R.id.gtotpro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.subtotpro) as TextView).text = "Sub Total"
            val grand_total = total + online_charge
            (findViewById<View>(R.id.grand_totalpro) as TextView).text = "\u20B9 " + String.format("%.2f", grand_total)

            // TOTAL holds the discount amount
            (findViewById<View>(R.id.netlayoutpro) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.nettext) as TextView).text = "Discount"
            (findViewById<View>(R.id.onchargepro) as TextView).text = "- \u20B9 " + String.format("%.2f", TOTAL.toFloat())
            (findViewById<View>(R.id.nettotlaypro) as LinearLayout).visibility = View.VISIBLE
            // With the above, onlinecharge 2.5 and TOTAL "20" give 168 + 2.5 - 20 = 150.5.
            val net_total = total + online_charge - TOTAL.toFloat()
            (findViewById<View>(R.id.net_totalpro) as TextView).text = "\u20B9 " + String.format("%.2f", net_total)
            // In both branches fullgrandtot ends up as the final payable amount: the discounted
            // net here, grand_total otherwise.
            fullgrandtot = java.lang.Float.toString(net_total)
        }
    }
}

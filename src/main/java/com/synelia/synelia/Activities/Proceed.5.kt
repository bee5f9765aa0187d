package com.synelia.synelia.Activities

import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.Address
import com.synelia.synelia.CardView.ShipAddress
import com.synelia.synelia.CardView.paymentmethod
import com.synelia.synelia.CardView.paymentmethodAdapter
import com.synelia.synelia.CardView.shippingmethod
import com.synelia.synelia.CardView.shipradioAdapter
import com.synelia.synelia.R
import com.synelia.synelia.Response.AddressResponse
import com.synelia.synelia.Response.ShipaddResponse
import com.synelia.synelia.Response.paymentmethodResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Checkout screen that loads and saves the billing address and loads shipping addresses and
 * payment methods. Every request identifies the user by the session's FID value.
 */
class Proceed : AppCompatActivity(), OnItemClick {
    private var BL_Fname: EditText? = null
    private var BL_Lname: EditText? = null
    private var BL_Email: EditText? = null
    private var BL_addr1: EditText? = null
    private var BL_addr2: EditText? = null
    private var BL_city: EditText? = null
    private var BL_state: EditText? = null
    private var BL_pcode: EditText? = null
    private var BL_phoneN: EditText? = null
    private var BL_whats: EditText? = null
    private var BL_gstN: EditText? = null
    /**
     * The country is fixed, so every billing save sends this value whatever the user enters
     * elsewhere.
     */
    private var BL_country: String = "INDIA"

    private var albumList: MutableList<Address>? = null
    private var albumList1: MutableList<ShipAddress>? = null
    internal var albumList2: MutableList<shippingmethod>? = null
    private var albumList3: MutableList<paymentmethod>? = null

    private var session: SessionManagement? = null
    private var dialog: AlertDialog? = null

    private var adapter1: shipradioAdapter? = null
    private var adapter3: paymentmethodAdapter? = null

    private var dialog23: AlertDialog? = null
    private var shipaddid: String = ""

    private fun getpaymentmethod() {
        val sid = session!!.userDetails["FID"]
        val apiInterface = ApiInterface.create()
        val call = apiInterface.Getpaymentmethod(sid!!, "", "", "")
        Log.e("Response:Call:", call!!.toString())
        albumList1!!.clear()
        call.enqueue(object : Callback<paymentmethodResponse> {
            override fun onResponse(call: Call<paymentmethodResponse>, response: Response<paymentmethodResponse>?) {
                if (response != null) {
                    if (response.body()!!.status.equals("ok")) {
                        val paymentMethods = response.body()!!.payment_method1
                        for (method in paymentMethods!!) {
                            val paymenth = paymentmethod(
                                    method.gateway_title)
                            albumList3!!.add(paymenth)
                        }
                        adapter3!!.notifyDataSetChanged()
                    }
                }


            }

            override fun onFailure(call: Call<paymentmethodResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }


    /*billing detail*/
    @RequiresApi(Build.VERSION_CODES.N)
    internal fun SaveBillingDetails() {
        val sid = session!!.userDetails["FID"]
        val param = "Billing"
        val apiInterface = ApiInterface.create()
        // Integer.parseInt throws NumberFormatException if the stored FID is not a decimal
        // integer.
        val call = apiInterface.Getaddress(param, Integer.parseInt(sid!!), 1, 0, BL_Fname!!.text.toString(), BL_Lname!!.text.toString(), BL_addr1!!.text.toString(), BL_addr2!!.text.toString(), BL_city!!.text.toString(), BL_pcode!!.text.toString(), BL_state!!.text.toString(), BL_country.toString(), BL_gstN!!.text.toString(), BL_phoneN!!.text.toString(), BL_whats!!.text.toString(), BL_Email!!.text.toString(), "", "", "", "", "", "", "", "")
        call.enqueue(object : Callback<AddressResponse> {
            @RequiresApi(Build.VERSION_CODES.N)
            override fun onResponse(call: Call<AddressResponse>?, response: Response<AddressResponse>?) {
                if (response != null) {
                    if (response.body()!!.status.equals("ok")) {

                        // The fields are read again when the response arrives, so this applies
                        // what the form holds then, which may differ from what was sent.
                        setBillingValue(BL_Fname!!.text.toString(), BL_Lname!!.text.toString(), BL_addr1!!.text.toString(), BL_addr2!!.text.toString(), BL_city!!.text.toString(), BL_state!!.text.toString(), BL_pcode!!.text.toString(), BL_phoneN!!.text.toString(), BL_whats!!.text.toString(), BL_country.toString(), BL_gstN!!.text.toString(), BL_Email!!.text.toString())
                    }
                }
            }

            override fun onFailure(call: Call<AddressResponse>?, t: Throwable?) {
                TODO("not implemented")
            }
        })
    }

    private fun getBillingdata(type: String) {
        // Touches on the whole window stay blocked until onResponse clears this flag.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val linearprogres= findViewById<LinearLayout>(R.id.laysecond)
        linearprogres.visibility=View.VISIBLE
        val progressBar =  findViewById<LinearLayout>(R.id.progressbarpro)

        progressBar.visibility = View.VISIBLE
        val sid = session!!.userDetails["FID"]
        val param = "Billing"
        val apiInterface = ApiInterface.create()
        // This is the same endpoint as SaveBillingDetails. It differs only in passing 0 where the
        // save passes 1 and in leaving every address field blank.
        val call = apiInterface.Getaddress(param, Integer.parseInt(sid!!), 0, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
        albumList!!.clear()

        call!!.enqueue(object : Callback<AddressResponse> {

            @RequiresApi(Build.VERSION_CODES.N)
            override fun onResponse(call1: Call<AddressResponse>?, response1: Response<AddressResponse>?) {
                if (response1 != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    linearprogres.visibility=View.GONE
                    progressBar.visibility = View.GONE
                    if (response1.body()!!.status.equals("ok")) {

                        val addresses = response1.body()!!.address1
                        // If several addresses come back, the last one's values are what remain in
                        // the form, billingaddid and the city and state defaults.
                        for (address in addresses!!) {
                            billingaddid = address.billing_id
                            bl_city_defalut = address.b_City
                            bl_state_defalut = address.b_State
                            setBillingValue(address.b_Fname, address.b_Lname, address.b_Addr1, address.b_Addr2, address.b_City, address.b_State, address.b_Pcode, address.b_Phone, address.b_whats, address.b_Country, address.b_GstN, address.b_Email)
                            // Outside edit mode, the shipping method list is emptied and reloaded
                            // once for each returned address.
                            if (type != "edit") {
                                albumList2!!.clear()
                                prepareshipping()
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<AddressResponse>?, t: Throwable?) {

            }
        })



        // setOnClickListener replaces any earlier listener, so repeated loads leave one handler.
        // dialog23 keeps only the most recently shown dialog.
        findViewById<ImageView>(R.id.bankinfo1).setOnClickListener {
            val dialogBuilder = AlertDialog.Builder(it.context)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.showbankdetail, null)
            dialogBuilder.setView(dialogView)
            dialog23 = dialogBuilder.create()
            dialog23!!.show()
        }


    }

    /**
     * Finishing and then starting the same intent rebuilds the screen from scratch, and every load
     * in it runs again.
     */
    private fun ref() {
        finish()
        startActivity(intent)
    }


    /*shipping detail*/
    private fun getaddressdata() {
        // This is reset before the reload so it holds no id from the previous list.
        shipaddid = ""
        // The list is emptied before the request is sent. It stays empty if the call fails or the
        // status is not "ok".
        albumList1!!.clear()
        val sid = session!!.userDetails["FID"]
        val apiInterface = ApiInterface.create()
        val call = apiInterface.GetAddress1(Integer.parseInt(sid!!), 0, "", "", "", "", "", "", "", "", "", "")
        call.enqueue(object : Callback<ShipaddResponse> {

            override fun onResponse(call: Call<ShipaddResponse>, response1: Response<ShipaddResponse>?) {
                if (response1 != null) {
                    if (response1.body()!!.status.equals("ok")) {

                        for (response in response1.body()!!.shipadd!!) {
                            val shipAddress = ShipAddress(response.shipping_first_name, response.shipping_last_name, response.shipping_address_1, response.shipping_address_2, response.shipping_country, response.shipping_city, response.shipping_postcode, response.shipping_state, response.setshipping_id, response.shipping_phone_no)
                            albumList1!!.add(shipAddress)
                        }
                        adapter1!!.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                // Retrofit calls onFailure only for network or conversion errors. An HTTP error
                // status still arrives in onResponse.
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

}

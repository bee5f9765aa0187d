package com.synelia.synelia.Activities

import android.icu.lang.UCharacter
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.shippingmethod
import com.synelia.synelia.CardView.shippingmethodAdapter
import com.synelia.synelia.R
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Response.shippingmethodResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Proceed : AppCompatActivity(), OnItemClick {

    private var BL_pcode: EditText? = null
    private var SL_Fname: EditText? = null
    private var SL_Lname: EditText? = null
    private var SL_addr1: EditText? = null
    private var SL_addr2: EditText? = null
    var SL_city: EditText? = null
    var SL_state: EditText? = null
    private var SL_pcode: EditText? = null
    private var SL_phone: EditText? = null
    private var oneditval = ""
    private var shipaddid = ""
    private var difadd = "0"
    private var dropship = ""
    private var SL_pcode1 = ""
    private var SL_country1 = ""
    private val countryval = ArrayList<String>()

    private var sl_city_defalut = ""
    private var sl_state_defalut = ""

    private lateinit var mView: View
    private var session: SessionManagement? = null
    private var adapter2: shippingmethodAdapter? = null
    internal var albumList2: MutableList<shippingmethod>? = null
    private var dialog: AlertDialog? = null
    private var SL_country_old = ""
    private var dropcouname: String = ""
    private var couname = ""
    private var pincode1 = ""
    internal var ship = 0
    internal var shippingid = ""

    private var BL_country = "INDIA"
    private var SL_country = "INDIA"

    @RequiresApi(Build.VERSION_CODES.N)
    override fun oneditadd(edits_fname: String, edits_lname: String, edits_add1: String, edits_add2: String, edits_pin: String, edits_city: String, edits_state: String, edits_country: String, setshipping_id: String, edits_phone: String) {

        // Marks the form as editing an existing address, and keeps that address's id so the save
        // targets it rather than adding a new one.
        oneditval = "1"
        shipaddid = setshipping_id

        SL_Fname!!.requestFocus()
        SL_Fname!!.setText(edits_fname)
        SL_Lname!!.setText(edits_lname)
        SL_addr1!!.setText(edits_add1)
        SL_addr2!!.setText(edits_add2)
        SL_phone!!.setText(edits_phone)

        // Countries are compared upper-cased, so the spinner lookup and the "INDIA" checks match
        // whatever case the saved address used.
        val s = UCharacter.toUpperCase(edits_country)
        val indexOf = countryval.indexOf(s)
        mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(indexOf)

        SL_country = UCharacter.toUpperCase(edits_country)
        SL_country_old = UCharacter.toUpperCase(edits_country)

        // Only India uses a pincode; for any other country the field is hidden and emptied so a
        // stale pin isn't kept.
        if (SL_country != "INDIA") {
            mView.findViewById<TextInputLayout>(R.id.shipping_pcodemain).setVisibility(View.GONE)
            SL_pcode!!.setText("")
        } else {
            mView.findViewById<TextInputLayout>(R.id.shipping_pcodemain).setVisibility(View.VISIBLE)
            SL_pcode!!.setText(edits_pin)
        }
        SL_city!!.setText(UCharacter.toUpperCase(edits_city))
        SL_state!!.setText(UCharacter.toUpperCase(edits_state))

        // Keeps the upper-cased city and state the address was loaded with, separate from the
        // fields the user may then change.
        sl_city_defalut = UCharacter.toUpperCase(edits_city)
        sl_state_defalut = UCharacter.toUpperCase(edits_state)

        // The billing parts are hidden right after showing, so the dialog opened from here shows
        // only the shipping fields.
        dialog!!.show()
        mView.findViewById<LinearLayout>(R.id.Billing_title).setVisibility(View.GONE)
        mView.findViewById<LinearLayout>(R.id.Billing_Information).setVisibility(View.GONE)
        mView.findViewById<LinearLayout>(R.id.Shipping_title).setVisibility(View.VISIBLE)
    }

    /**
     * Rounds to the nearest pixel, e.g. 16 dp at density 2.0 gives 32 px and at 1.5 gives 24 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    internal fun prepareshipping() {

        // Clears any earlier choice, since the list is about to be reloaded and the old id may not
        // be in it.
        ship = 0
        shippingid = ""


        // Blocks touches on the whole window until the request answers; both callbacks clear this
        // flag.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        findViewById<LinearLayout>(R.id.laysecond).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.progressbarpro).setVisibility(View.VISIBLE)

        // The destination country comes from the drop-ship form first, then the separate shipping
        // address, then billing. A pincode is sent only when that country is India, otherwise an
        // empty string.
        if (dropship == "1") {
            couname = UCharacter.toUpperCase(dropcouname)
            if (couname == "INDIA") {
                pincode1 = findViewById<EditText>(R.id.pincodepro)!!.getText().toString()
            } else {
                pincode1 = ""
            }
        } else if (difadd == "1") {
            couname = UCharacter.toUpperCase(SL_country1)
            if (couname == "INDIA") {
                pincode1 = SL_pcode1
            } else {
                pincode1 = ""
            }
        } else {
            couname = UCharacter.toUpperCase(BL_country.toString())
            if (couname == "INDIA") {
                pincode1 = BL_pcode!!.getText().toString()
            } else {
                pincode1 = ""
            }
        }
        // Emptied before the request, but the adapter is only notified once a response arrives.
        albumList2!!.clear()

        val Fid = session!!.userDetails["FID"]

        //creating our api
        val api2 = ApiInterface.Factory_2.create()

        val call2: Call<shippingmethodResponse> = api2.Getshippingmethod(Fid!!, dropship, couname, "", pincode1)
        Log.e("Response:Call:", call2.toString())
        //finally performing the call
        call2.enqueue(object : Callback<shippingmethodResponse> {
            override fun onResponse(call: Call<shippingmethodResponse>, response: Response<shippingmethodResponse>?) {
                if (response != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    findViewById<LinearLayout>(R.id.laysecond).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.progressbarpro).setVisibility(View.GONE)
                    val status = response.body()!!.getStatus()
                    val message_pin = response.body()!!.getMessage_pin()
                    if (status.equals("ok")) {

                        findViewById<LinearLayout>(R.id.progressbarpro).setVisibility(View.GONE)

                        // Each returned method is copied into the adapter's list as title, id and
                        // price.
                        for (album in response.body()!!.getShipping_method()!!) {
                            val a = shippingmethod(album.getTitle(),
                                    album.getId(),
                                    album.getPrice())
                            albumList2!!.add(a)
                        }
                        adapter2!!.notifyDataSetChanged()
                    } else {
                        // For India a message shows only when a pincode was sent; with an empty
                        // pincode the list is left unchanged and nothing is shown.
                        if (couname.equals("INDIA")) {
                            if (pincode1 != "") {
                                albumList2!!.clear()
                                adapter2!!.notifyDataSetChanged()
                                findViewById<LinearLayout>(R.id.progressbarpro).setVisibility(View.GONE)
                                // throws when the response carries no message_pin
                                message_pin as CharSequence
                                val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Courier service is not provided on this " + pincode1 + " pincode", Snackbar.LENGTH_LONG)
                                // Changing snackbar background color
                                val snackbar_view = snackbar.view
                                val tv_snackbar_msg = snackbar_view.findViewById(R.id.snackbar_text) as TextView
                                snackbar_view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                // textAlignment exists from API 17; older versions fall back to
                                // gravity.
                                if (android.os.Build.VERSION.SDK_INT >= 17)
                                    tv_snackbar_msg.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                else
                                    tv_snackbar_msg.gravity = Gravity.BOTTOM

                                snackbar!!.show()
                            }
                        } else {
                            // An empty country shows no message and leaves the list unchanged.
                            if (!couname.equals("")) {
                                albumList2!!.clear()
                                adapter2!!.notifyDataSetChanged()
                                val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Courier service is not provided on this " + couname + " country", Snackbar.LENGTH_LONG)
                                // Changing snackbar background color
                                val snackbar_view = snackbar.view
                                val tv_snackbar_msg = snackbar_view.findViewById(R.id.snackbar_text) as TextView
                                snackbar_view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                if (android.os.Build.VERSION.SDK_INT >= 17)
                                    tv_snackbar_msg.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                else
                                    tv_snackbar_msg.gravity = Gravity.BOTTOM

                                snackbar!!.show()
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<shippingmethodResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                findViewById<LinearLayout>(R.id.laysecond).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.progressbarpro).setVisibility(View.GONE)
            }
        })
    }

    /**
     * Looks up state and city for a pincode; type picks the fields to fill: "drop" for the
     * drop-ship form, "shipping" or "billing" for the address fields. Any other type fills
     * nothing.
     */
    private fun getcou(pin: String, type: String) {

        //creating the call
        val call: Call<countryResponse> = ApiInterface.Factory_2.create().Getcountry(pin)

        Log.d("REQUEST", "" + call.toString())
        //finally performing the call
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    val state_name = response.body()!!.getState_name()
                    val city_name = response.body()!!.getCity_name()
                    if (type == "drop") {
                        findViewById<EditText>(R.id.statepro).setText(state_name.toString())
                        findViewById<EditText>(R.id.citypro).setText(city_name.toString())
                    }
                    if (type == "shipping") {
                        SL_state!!.setText(state_name.toString())
                        SL_city!!.setText(city_name.toString())
                    }
                    if (type == "billing") {
                        BL_state!!.setText(state_name.toString())
                        BL_city!!.setText(city_name.toString())
                    }
                }
            }

            // Reports any failed lookup as a slow connection and leaves the state and city fields
            // as they were.
            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

}

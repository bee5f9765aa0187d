package com.synelia.synelia.Activities

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.CardView.MultiImageAdapter
import com.synelia.synelia.R
import com.synelia.synelia.Response.CartResponse
import com.synelia.synelia.Response.ForgotResponse
import com.synelia.synelia.Response.countryResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * This suppresses deprecation warnings for the whole activity, including the support-library and
 * Snackbar calls.
 */
@Suppress("DEPRECATION")
class ProductView : Activity(), OnItemClick {

    private var session: SessionManagement? = null
    private lateinit var myDialog: Dialog
    var dialog1: AlertDialog? = null
    lateinit var mView_forgot: View
    lateinit var mView_login: View
    private var adapter : MultiImageAdapter? = null

    private var dialog : AlertDialog?=null

    private var dialog_forgot:AlertDialog? = null
    private var dialog_login:AlertDialog? = null

    private var spinner: Spinner? = null

    /**
     * This expects dialog_forgot, dialog_login, mView_forgot and mView_login to be set before a
     * response arrives, because they are dereferenced with !! or lateinit.
     */
    private fun forgotpass(email: String) {
        // Only an exactly empty string counts as missing. Whitespace is sent to the server.
        if (email != ""){
            val call = ApiInterface.Factory_2.create().goForgot(email)

            Log.d("REQUEST" ,  ""+call.toString())
            call.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {
                    if (response != null) {
                        val Status = response.body()!!.status!!
                        val Message = response.body()!!.message!!

                        // Only "ok" and "error" are handled. Any other status leaves both dialogs
                        // and the button unchanged.
                        if (Status == "ok") {
                            // On success the forgot dialog is closed and the login dialog is shown
                            // again.
                            dialog_forgot!!.dismiss()
                            dialog_login!!.show()
                            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).text = "Submit"
                            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).isEnabled = true

                            (mView_forgot.findViewById<View>(R.id.input_emaillog_forgot) as EditText).setText("")
                            // The snackbar is anchored in the login view because the forgot dialog
                            // has just been dismissed.
                            val snackbar = Snackbar.make(mView_login.findViewById(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)

                            val snackbarView = snackbar.view
                            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                            // textAlignment needs API 17. Older versions fall back to gravity.
                            if (Build.VERSION.SDK_INT >= 17)
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            else
                                textView.gravity = Gravity.BOTTOM
                            snackbar.show()

                        } else if (Status == "error") {
                            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).text = "Submit"
                            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).isEnabled = true

                            // The server's own message is shown on "error".
                            val snackbar = Snackbar.make(mView_forgot.findViewById(R.id.custpo_forgot), Message.toString(), Snackbar.LENGTH_LONG)

                            val snackbarView = snackbar.view
                            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                            if (Build.VERSION.SDK_INT >= 17)
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            else
                                textView.gravity = Gravity.BOTTOM
                            snackbar.show()
                        }
                    }
                }

                // The button is reset so the user can send the request again after a network
                // failure.
                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                    (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).text = "Submit"
                    (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app. 8", Toast.LENGTH_LONG).show()

                }
            })
        }else{
            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).text = "Submit"
            (mView_forgot.findViewById<View>(R.id.nextlogin_popfor) as Button).isEnabled = true

            // An empty email never reaches the server. The button is reset here because no
            // callback will run.
            val snackbar = Snackbar.make(
                    mView_forgot.findViewById(R.id.custpo_forgot),
                    "Enter email id",
                    Snackbar.LENGTH_LONG
            )
            val snackbarView = snackbar.getView()
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            val textView =
                    snackbarView.findViewById<TextView>(R.id.snackbar_text)
            if (Build.VERSION.SDK_INT >= 17) textView.setTextAlignment(
                    View.TEXT_ALIGNMENT_CENTER
            ) else textView.gravity = Gravity.BOTTOM
            snackbar.show()
        }
    }

    private fun logincheck(email: String, pass: String) {
        // Only exactly empty fields are rejected here. A value made only of spaces is still sent.
        if (email != "" && pass != "") {
            // Only the action, email and password are filled. The remaining positional fields are
            // sent as empty strings.
            val call = ApiInterface.Factory_2.create().GetSetAccount("login_with_email", email, pass, "", "", "", "", "", "", "", "")
            Log.d("REQUEST", "" + call.toString())
            // LoginCheckCallback receives the email and handles the login result.
            call.enqueue(LoginCheckCallback(this, email))
        } else {
            (mView_login.findViewById<View>(R.id.nextlogin_pop) as Button).text = "Login"
            (mView_login.findViewById<View>(R.id.nextlogin_pop) as Button).isEnabled = true

            // Both fields are required. The button is reset because no request is sent.
            val snackbar = Snackbar.make(mView_login.findViewById(R.id.custpo_login), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.getView()
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            if (Build.VERSION.SDK_INT >= 17)
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            else
                textView.gravity = Gravity.BOTTOM
            snackbar.show()
        }
    }

    /**
     * Touches on the whole window are blocked before the country request is sent. onResponse
     * clears the flag.
     */
    private fun prepareData1() {
        // Block touches until the country list has arrived
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        val call = ApiInterface.Factory_2.create().Getcountry("")
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response!=null){
                    window.clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                    val country = response.body()!!.country.toString()
                    // The server sends one string with countries joined by "@". For example,
                    // "INDIA@NEPAL" becomes two entries.
                    countryarr = country.split("@") as ArrayList<String>
                    // The placeholder goes first, so the real countries start at position 1 in
                    // both spinners.
                    countryval.add("Select Country")
                    for (i in countryarr.indices) {
                        countryval.add(countryarr[i])
                    }
                    val adapter = ArrayAdapter<String>(
                        applicationContext,
                        android.R.layout.simple_spinner_dropdown_item,
                        countryval
                    )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    (mView_reg.findViewById<View>(R.id.country_pop) as SearchableSpinner).adapter = adapter
                    (mView_reg.findViewById<View>(R.id.country_pop) as SearchableSpinner).setTitle("Select Country")
                    val value = "INDIA"
                    // The match is exact and case-sensitive. indexOf gives -1 when no entry equals
                    // "INDIA".
                    val spinnerPosition: Int = countryval.indexOf(value)
                    (mView_reg.findViewById<View>(R.id.country_pop) as SearchableSpinner).setSelection(spinnerPosition)

                    // Each spinner gets its own adapter, but both adapters are backed by the same
                    // countryval list.
                    val adapter1 = ArrayAdapter<String>(
                        applicationContext,
                        android.R.layout.simple_spinner_dropdown_item,
                        countryval
                    )
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    (mView_reg.findViewById<View>(R.id.countrywhats_pop) as SearchableSpinner).adapter = adapter1
                    (mView_reg.findViewById<View>(R.id.countrywhats_pop) as SearchableSpinner).setTitle("Select Country")
                    val spinnerPosition2: Int = countryval.indexOf(value)
                    (mView_reg.findViewById<View>(R.id.countrywhats_pop) as SearchableSpinner).setSelection(
                        spinnerPosition2
                    )
                }
            }
            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "coun Something went wrong! Please re-open the app. 10", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    private fun prepareData()  {
        (findViewById<View>(R.id.progressBarview) as ProgressBar).visibility = View.GONE;
        // FID from the session is parsed with toInt, which throws on a non-numeric value. The zero
        // and empty arguments fill slots that "view_cart" does not use here.
        ApiInterface.Factory_2.create().GetSetCart("view_cart", (session!!.getUserDetails()["FID"] as String).toInt() , 0, 0, 0, "", "").enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response != null) {
                    // The item count is shown only for status "ok". Any other status leaves the
                    // old count in place.
                    if (response.body()!!.status == "ok") {

                        val total = response.body()!!.count

                        (findViewById<View>(R.id.totitem) as TextView).text = total.toString()
                    }

                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "Something went wrong! Please re-open the app. 11",
                    Toast.LENGTH_LONG
                ).show()
                println(t)
            }
        })

    }

    /**
     * The popup layout is set on every call, so the listeners below are bound to fresh views each
     * time.
     */
    fun showdown() {

        myDialog.setContentView(R.layout.custompopup1)
        val Close: View = myDialog.findViewById<View>(R.id.closepopup1) as ImageView
        val dialog1 = myDialog.findViewById<View>(R.id.chat1) as Button
        val dialog2 = myDialog.findViewById<View>(R.id.chat2) as Button

        Close.setOnClickListener {
            myDialog.dismiss()
        }
        // chat1 passes 2 and chat2 passes 1 to callWhatsapp.
        dialog1.setOnClickListener {
            callWhatsapp(2)
        }

        dialog2.setOnClickListener {
            callWhatsapp(1)
        }

        // The transparent window background lets the popup layout's own shape show without the
        // default dialog frame.
        val window: Window = myDialog.getWindow()!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog.show()
    }



}

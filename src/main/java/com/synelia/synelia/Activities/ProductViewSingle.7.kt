package com.synelia.synelia.Activities

import android.app.Activity
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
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
 * Single product screen that also hosts the login, forgot-password and registration popups and the
 * cart count.
 */
class ProductViewSingle : Activity(), OnItemClick {

    var dialog1: AlertDialog? = null
    /*** dialog  */
    private var dialog: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    lateinit var mView_login: View
    lateinit var mView_forgot: View

    var adapter: MultiImageAdapter? = null

    private var session: SessionManagement? = null
    private var spinner: Spinner? = null




    //forgot passsssssssssssssssssssssssssss
    private fun forgotpass(email: String) {
        // An empty email never reaches the network; only the warning is shown.
        if (email != "") {
            val call = ApiInterface.Factory_2.create().goForgot(email)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {
                    if (response != null) {
                        val status = response.body()!!.status!!
                        val message = response.body()!!.message!!
                        // Only "ok" and "error" are handled; any other status leaves the Submit
                        // button as it was.
                        if (status == "ok") {
                            // On success the user is returned to the login dialog, and the forgot
                            // form is reset so it opens empty next time.
                            dialog_forgot!!.dismiss()
                            dialog_login!!.show()
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

                            // Anchored in the login layout because the forgot dialog has just been
                            // dismissed.
                            val snackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            // textAlignment exists only from API 17; older devices fall back to
                            // gravity.
                            if (Build.VERSION.SDK_INT >= 17) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()

                        } else if (status == "error") {
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                            // The server's own message is shown so the user sees why the reset was
                            // refused.
                            val snackbar = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), message.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= 17) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()

                        }
                    }
                }

                // Restores the Submit button so the user can retry after a network failure.
                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app. 8",Toast.LENGTH_LONG).show()
                }
            })
        } else {
            // Re-enables the button, which must be usable again before the user corrects the
            // field.
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setText("Submit")
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
            val snackbar = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), "Enter email id", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= 17) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }





    //check login
    private fun logincheck(email: String, pass: String) {
        // Both fields must be non-empty; whitespace alone counts as filled.
        if (email != "" && pass != "") {
            // "login_with_email" selects the action; the eight empty strings fill the positional
            // fields this action does not use.
            val call = ApiInterface.Factory_2.create().GetSetAccount("login_with_email", email, pass, "", "", "", "", "", "", "", "")
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(LogincheckCallback(this, email))
        } else {
            // Restores the button label and state so the form can be resubmitted.
            mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
            val snackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Fill all detail", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= 17) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }


    }

    /***********************************************
     *
     * COUNTRY LIST
     *
     */
    private fun prepareData1() {
        // block touches until the country list has loaded
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val call = ApiInterface.Factory_2.create().Getcountry("")
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    // Touch is restored only after a response arrives, so the country spinners
                    // cannot be used before they are filled.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                    val countrycode = response.body()!!.country.toString()
                    // The server sends every country in one "@"-separated string, so "INDIA@NEPAL"
                    // becomes ["INDIA", "NEPAL"].
                    countryarr = countrycode.split("@") as ArrayList<String>

                    // The prompt entry sits at index 0, so real countries start at index 1 in both
                    // spinners.
                    countryval.add("Select Country")
                    for (i in 0 until countryarr.size)
                        countryval.add(countryarr[i])
                    //Creating the ArrayAdapter instance having the country list
                    val aa = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).adapter = aa
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setTitle("Select Country")
                    // Preselects the "INDIA" entry by exact, case-sensitive match against the
                    // server's spelling.
                    val spinnerPosition = countryval.indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(spinnerPosition)

                    //Creating the ArrayAdapter instance having the country list
                    val aas = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    aas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).adapter = aas
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setTitle("Select Country")
                    val spinnerPositions = countryval.indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(spinnerPositions)


                }


            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "coun Something went wrong! Please re-open the app. coun",Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }


    //cart

    private fun prepareData() {
        // The user id is stored as a string under "FID" and parsed to Int; a non-numeric value
        // throws here. The zeros and empty strings fill fields that "view_cart" does not use.
        ApiInterface.Factory_2.create().GetSetCart("view_cart", session!!.userDetails["FID"]!!.toInt(), 0, 0, 0, "", "")
                .enqueue(object : Callback<CartResponse> {

                    override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                        if (response != null) {
                            // Only an "ok" status updates the cart badge; otherwise it keeps its
                            // last value.
                            if (response.body()!!.status.equals("ok")) {
                                val count = response.body()!!.count
                                // The count is shown as plain text, so a count of 0 shows "0".
                                findViewById<TextView>(R.id.totitem).text = count.toString()
                            }
                        }
                    }

                    override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app cart.", Toast.LENGTH_LONG).show()
                        println(t)

                    }
                })
    }

}

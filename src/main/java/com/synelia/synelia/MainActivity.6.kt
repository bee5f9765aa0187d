package com.synelia.synelia

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Response.ForgotResponse
import com.synelia.synelia.Support.OnItemClick
import com.synelia.synelia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, OnItemClick {

    private var dialog_forgot: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog: AlertDialog? = null

    lateinit var mView_reg: View
    lateinit var mView_vari: View
    lateinit var mView_forgot: View
    private var myCountDownTimer: MyCountDownTimer? = null
    private var coun = 0
    var session: SessionManagement? = null
    private lateinit var OTP: String

    // Starts the 30 second OTP countdown and enables "resend" shortly before it ends
    internal fun disa() {
        coun = 30
        mView_vari.findViewById<TextView>(R.id.counter_pop).visibility = View.VISIBLE
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()

        Handler().postDelayed({
            mView_vari.findViewById<TextView>(R.id.resend_pop)!!.isEnabled = true
        }, 28000)

    }

    private fun varification(code: String) {
        if (code != "") {
                if(code==OTP) {
                    var mApiService = ApiInterface.Factory_2.create()
                    var call: Call<AccountResponse> =
                        mApiService.GetSetAccount("sign_with_email",mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).text.toString(),
                            "", mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),
                            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString()
                        )

                    Log.d("REQUEST", "" + call.toString())

                    call.enqueue(object : Callback<AccountResponse> {
                        override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                            Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                        }

                        override fun onResponse(
                            call: Call<AccountResponse>,
                            response: Response<AccountResponse>?
                        ) {
                            response?.let {
                                if (response.body()!!.status.equals("ok", false)) {
                                    val usid: String = response.body()!!.userid.toString()
                                    session!!.setId(usid,mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() + " " + mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString()
                                    )

                                    val intent = getIntent()
                                    overridePendingTransition(0, 0)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                    finish()
                                    overridePendingTransition(0, 0)
                                    startActivity(intent)
                                }
                            }
                        }
                    })
                }else{
                    mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                    mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                    val snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "OTP is not valid!", Snackbar.LENGTH_LONG)
                    val sbView = snackbar.view
                    val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    else
                        textView.gravity = Gravity.BOTTOM
                    snackbar.show()
                }
        } else {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
            val snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            else
                textView.gravity = Gravity.BOTTOM
            snackbar.show()
        }
    }
    private fun forgotpass(email:String) {
        if (email!= "" ) {
            var mApiService = ApiInterface.Factory_2.create()
            var call: Call<ForgotResponse> = mApiService.goForgot(email)

            Log.d("REQUEST", "" + call.toString())

            call.enqueue(object : Callback<ForgotResponse> {
                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                    mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ForgotResponse>,
                    response: Response<ForgotResponse>?
                ) {
                    response?.let {
                        val msg1:String= response.body()!!.status!!
                        val msg:String= response.body()!!.message!!
                        if(msg1=="ok" ){
                            dialog_forgot!!.dismiss()

                            dialog_login!!.show()

                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

                            val snackbar= Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView =  sbView.findViewById<View>(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            else
                                textView.gravity = Gravity.BOTTOM
                            snackbar.show()
                        }else if(msg1=="error"){
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true

                            val snackbar= Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), msg.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView =  sbView.findViewById<View>(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            else
                                textView.gravity = Gravity.BOTTOM
                            snackbar.show()
                        }

                    }
                }
            })
        } else {
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
            val snackbar = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), "Enter email id", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            else
                textView.gravity = Gravity.BOTTOM
            snackbar.show()
        }
    }
}

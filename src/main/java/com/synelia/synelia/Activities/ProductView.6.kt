package com.synelia.synelia.Activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Support.OnItemClick
import retrofit2.Call
import retrofit2.Response

class ProductView : Activity(), OnItemClick {

    lateinit var mView_vari : View
    lateinit var mView_reg : View

    private var myCountDownTimer: MyCountDownTimer? = null
    private var coun: Int = 0
    private var OTP: String = ""



    // Starts the 30 second resend countdown and enables resending shortly before it ends
    fun disa() {
        coun = 30
        val countpop = mView_vari.findViewById<TextView>(R.id.counter_pop)
        countpop.visibility = View.VISIBLE
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        Handler().postDelayed({
            val resendpop = mView_vari.findViewById<TextView>(R.id.resend_pop)
            resendpop!!.isEnabled = true
        }, 28000)
    }

    private fun varification(s: String) {

        if (s != "") {
            if (s == OTP) {
                var apiInterface = ApiInterface.Factory.create()
                val c1 = mView_reg.findViewById<EditText>(R.id.input_email_pop)
                val e_mail = c1.text.toString()
                val c2 = mView_reg.findViewById<EditText>(R.id.input_password_pop)
                val pass_word = c2.text.toString()
                val c3 = mView_reg.findViewById<EditText>(R.id.input_phone_pop)
                val contact_no = c3.text.toString()
                val c4 = mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop)
                val whatsapp_no = c4.text.toString()
                val c5 = mView_reg.findViewById<EditText>(R.id.input_firstname_pop)
                val f_name = c5.text.toString()
                val c6 = mView_reg.findViewById<EditText>(R.id.input_lastname_pop)
                val l_name = c6.text.toString()
                val c7 = mView_reg.findViewById<EditText>(R.id.input_cmpname_pop)
                val cmp_name = c7.text.toString()

                val c8 = mView_reg.findViewById<EditText>(R.id.ccode_pop)
                val contact_code = c8.text.toString()
                val c9 = mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop)
                val whatsapp_code = c9.text.toString()

                val call = apiInterface.GetSetAccount("sign_with_email", e_mail, pass_word, contact_no,
                        whatsapp_no, f_name, l_name, cmp_name, "", contact_code, whatsapp_code)
                Log.d("REQUEST","" + call.toString())

                call.enqueue(object : retrofit2.Callback<AccountResponse> {

                    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                        if (response != null) {
                            when {
                                response.body()!!.status.equals("ok") -> {
                                    val userid = response.body()!!.userid.toString()
                                    session!!.setId(userid, mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString() +
                                                    " " + mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString())
                                    val intent = intent
                                    overridePendingTransition(0, 0)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                    finish()
                                    overridePendingTransition(0, 0)
                                    startActivity(intent)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app. 7",
                                Toast.LENGTH_LONG).show()
                    }
                })
            } else {
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                val mySnackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "OTP is not valid!", Snackbar.LENGTH_LONG)
                val snackView = mySnackbar.view
                val textView = snackView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                mySnackbar.show()
            }
        } else {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
            val mySnackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val snackView = mySnackbar.view
            val textView = snackView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
            snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            mySnackbar.show()
        }
    }
}

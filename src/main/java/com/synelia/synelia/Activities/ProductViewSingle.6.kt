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
import com.synelia.synelia.Support.OnItemClick

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductViewSingle : Activity(), OnItemClick {

    lateinit var mView_reg: View
    lateinit var mView_vari: View
    private var myCountDownTimer: MyCountDownTimer? = null
    private var coun = 0
    private lateinit var OTP: String


    internal fun disa() {
        // show the countdown and re-enable the resend button shortly before it ends

        coun = 30
        val count = mView_vari!!.findViewById(R.id.counter_pop) as TextView
        count.visibility = View.VISIBLE
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        Handler().postDelayed({ mView_vari!!.findViewById<TextView>(R.id.resend_pop).isEnabled = true }, 28000)
    }



    private fun varification(enteredCode:String){

        if (enteredCode != "") {

            if (enteredCode.equals(OTP)) {


                val apiService: ApiInterface
                apiService = ApiInterface.Factory_2.create()

                val str_email_aaddress = mView_reg!!.findViewById<EditText>(R.id.input_email_pop).text.toString()
                val str_password = mView_reg!!.findViewById<EditText>(R.id.input_password_pop).text.toString()
                val str_mobile_number = mView_reg!!.findViewById<EditText>(R.id.input_phone_pop).text.toString()
                val str_whatsapp_number = mView_reg!!.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString()
                val str_first_name = mView_reg!!.findViewById<EditText>(R.id.input_firstname_pop).text.toString()
                val str_last_name = mView_reg!!.findViewById<EditText>(R.id.input_lastname_pop).text.toString()
                val str_company_name = mView_reg!!.findViewById<EditText>(R.id.input_cmpname_pop).text.toString()



                val str_ccode = mView_reg!!.findViewById<EditText>(R.id.ccode_pop).text.toString()
                val str_ccode_whatsap = mView_reg!!.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString()


                var call = apiService.GetSetAccount("sign_with_email", str_email_aaddress, str_password, str_mobile_number, str_whatsapp_number, str_first_name, str_last_name, str_company_name, "", str_ccode,str_ccode_whatsap)
                Log.d("REQUEST", "" + call.toString())
                call.enqueue(object :
                        Callback<com.synelia.synelia.Response.AccountResponse> {
                    override fun onResponse(call: Call<com.synelia.synelia.Response.AccountResponse>, response: Response<com.synelia.synelia.Response.AccountResponse>?) {
                        if (response != null) {
                            if (response.body()!!.status.equals("ok", ignoreCase = false)) {
                                val userid = response.body()!!.userid.toString()
                                session!!.setId(
                                        userid,
                                        mView_reg!!.findViewById<EditText>(R.id.input_email_pop).text.toString(),
                                        mView_reg!!.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                                        mView_reg!!.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                        (mView_reg!!.findViewById<EditText>(R.id.input_firstname_pop).text.toString() + " " + mView_reg!!.findViewById<EditText>(R.id.input_lastname_pop).text.toString()),
                                        mView_reg!!.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),
                                        mView_reg!!.findViewById<EditText>(R.id.input_lastname_pop).text.toString()
                                        )
                                val intent = intent
                                overridePendingTransition(0, 0)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                finish()

                                overridePendingTransition(0, 0)
                                startActivity(intent)


                            }
                        }

                    }

                    override fun onFailure(call: Call<com.synelia.synelia.Response.AccountResponse>, t: Throwable) {
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app. 7", Toast.LENGTH_LONG).show()

                    }

                })


            } else {


                mView_reg!!.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
                mView_reg!!.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true

                val snackbar = Snackbar
                        .make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_vari), "OTP is not valid!", Snackbar.LENGTH_LONG)
                val sbView = snackbar.view
                val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()

            }


        } else {

            mView_reg!!.findViewById<Button>(R.id.nextlogin_popvari).text = "Submit"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true

            val snackbar = Snackbar
                    .make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }

    }
}

/*
 * Requests a fresh one-time code for SubCatalogView's verification popup. Each tap disables the
 * resend text and draws a code. It then sends the code through GetSetAccount with action
 * "otp_send", together with the email, phone, WhatsApp number and country code still held in the
 * registration popup's fields. The reply is handled asynchronously. Flag "1" makes the new code
 * the activity's OTP and shows the server's message in green, flag "0" shows it in red, and a
 * failure shows a toast; nothing else changes.
 */
package com.synelia.synelia.Activities

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.security.SecureRandom

class SubCatalogViewResendOtpClickListener(private val activity: SubCatalogView) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.mView_vari.findViewById<TextView>(R.id.resend_pop).text = "Resend OTP"
        activity.mView_vari.findViewById<TextView>(R.id.resend_pop).isEnabled = false
        activity.disa()
        val ran = SecureRandom()
        // Six-digit one-time code, zero-padded
        val passwordNumber = ran.nextInt(999999)
        val formatSpec = "%06d"
        // nextInt's bound is exclusive, so values run from 0 to 999998. "%06d" pads short values,
        // so 4821 becomes "004821".
        val generatedPassword: String =  String.format(formatSpec, passwordNumber)
        val api = ApiInterface.Factory.create()
        // Argument positions carry meaning: the code is the ninth value and the country code the
        // tenth. The inputs come from the registration popup, not the verification popup.
        val call = api.GetSetAccount("otp_send", activity.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(), "",  activity.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(), activity.mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(), "", "", "", generatedPassword, activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(),"")


        // Logs the Call object's string form, not the request's fields.
        Log.d("REQUEST", "$call")

        call.enqueue(object : Callback<AccountResponse> {
            override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                // A null response or body is ignored, as is any status other than "ok" and any
                // flag other than "0" and "1".
                if (response != null && response.body() != null) {
                    if (response.body()!!.status.equals("ok")) {
                        val flag = response.body()!!.flag
                        if (flag.equals("0")) {
                            var textView: TextView
                            val txt = response.body()!!.message
                            val sb = Snackbar.make(activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "$txt", Snackbar.LENGTH_LONG)
                            val sbView = sb.getView()
                            textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(activity.applicationContext, R.color.red_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView!!.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView!!.gravity = Gravity.BOTTOM
                            }

                            sb.show()

                        } else if (flag.equals("1")) {
                            activity.mView_vari.findViewById<TextView>(R.id.resend_pop).text = "Resend OTP"

                            // Only a confirmed send replaces OTP, so a refused or failed request
                            // leaves the earlier code in place.
                            activity.OTP = generatedPassword

                            var textView: TextView
                            val txt = response.body()!!.message
                            val sb = Snackbar.make(activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "$txt", Snackbar.LENGTH_LONG)
                            val sbView = sb.getView()
                            textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(activity.applicationContext, R.color.green_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView!!.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView!!.gravity = Gravity.BOTTOM
                            }

                            sb.show()

                        }
                    }
                }
            }

            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                // Unlike the register and login callbacks, no button is reset here, and resend_pop
                // is not re-enabled.
                Toast.makeText(activity.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }


        })

    }
}

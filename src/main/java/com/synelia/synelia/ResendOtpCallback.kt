/*
 * Handles the server's answer to an "otp_send" request made by ResendOtpClickListener. With status
 * "ok", flag "0" shows the server's message in red on the verification view. Flag "1" resets the
 * resend label, replaces activity.OTP with the newly generated code, and shows the message in
 * green. Other flags, a non-"ok" status and a null response are ignored. onFailure only shows a
 * toast and leaves the views unchanged.
 */
package com.synelia.synelia

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Response.AccountResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * listener is kept for access to its activity. generatedPassword is the code sent in this
 * particular request.
 */
class ResendOtpCallback(
        val listener: ResendOtpClickListener,
        val generatedPassword: String
) : Callback<AccountResponse> {

    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        // Comparing the result of the safe-call chain with true makes a null body or a null status
        // count as not "ok".
        if (response != null && response.body()?.status?.equals("ok") == true) {
            if (response.body()!!.flag == "0") {
                val message = response.body()!!.message
                val snackbar = Snackbar.make(
                    listener.activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                    "$message",
                    Snackbar.LENGTH_LONG
                )
                val view = snackbar.view
                val txtv = view.findViewById<TextView>(R.id.snackbar_text)

                val myColor = ContextCompat.getColor(
                    listener.activity.applicationContext,
                    R.color.red_light
                )
                view.setBackgroundColor(myColor)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    txtv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    txtv.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            } else if (response.body()!!.flag == "1") {
                listener.activity.mView_vari.findViewById<TextView>(R.id.resend_pop)
                    .setText("Resend OTP")
                // The stored code is replaced only after the server confirms the send, so a
                // rejected or failed resend leaves the earlier code in activity.OTP.
                listener.activity.OTP = generatedPassword
                val message = response.body()!!.message
                val snackbar = Snackbar.make(
                    listener.activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                    "$message",
                    Snackbar.LENGTH_LONG
                )
                val view = snackbar.view
                val txtv = view.findViewById<TextView>(R.id.snackbar_text)

                val myColor = ContextCompat.getColor(
                    listener.activity.applicationContext,
                    R.color.green_light
                )
                view.setBackgroundColor(myColor)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    txtv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    txtv.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        }
    }

    /**
     * Unlike the flag "1" branch, this branch does not touch the resend label.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        Toast.makeText(
            listener.activity.applicationContext, "Something went wrong! Please re-open the app.",
            Toast.LENGTH_LONG
        ).show()
    }
}

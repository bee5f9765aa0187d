/*
 * Handles the server reply to the "otp_send" request that the resend click issues. Only a non-null
 * body with status "ok" is acted on. Flag "0" shows the server message in a red snack on the
 * custpo_vari layout. Flag "1" also relabels resend_pop and stores the newly generated code in
 * productViewSingle.OTP. A null response or body, any other status and any other flag produce no
 * visible change. This callback never re-enables resend_pop after the click disabled it.
 */
package com.synelia.synelia.Activities

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductViewSingleOnCreateOtpCallback(val outer: ProductViewSingleOnCreateResendClick, val generatedPassword: String) : Callback<AccountResponse> {
    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {

        if (response != null && response.body() != null) {
            if (response.body()!!.status == "ok") {
                if (response.body()!!.flag == "0") {
                    val msg = response.body()!!.message

                    val snackbar = Snackbar.make(outer.productViewSingle.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), msg.toString(), Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat.getColor(outer.productViewSingle.applicationContext, R.color.red_light))

                    // textAlignment exists only from API 17, so older devices centre the text
                    // through gravity instead.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.BOTTOM
                    }

                    snackbar.show()

                } else if (response.body()!!.flag == "1") {

                    // resend_pop is only relabelled here; it stays disabled as the click left it.
                    outer.productViewSingle.mView_vari.findViewById<TextView>(R.id.resend_pop).setText("Resend OTP")

                    // OTP changes only on flag "1", so after a flag "0" reply it keeps whatever
                    // code it held before.
                    outer.productViewSingle.OTP = generatedPassword

                    val msg = response.body()!!.message

                    val snackbar = Snackbar.make(outer.productViewSingle.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), msg.toString(), Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat.getColor(outer.productViewSingle.applicationContext, R.color.red_light))

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.BOTTOM
                    }

                    snackbar.show()

                }
            }
        }

    }

    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        // Network or conversion failures only show a toast and leave resend_pop and OTP as they
        // were.
        Toast.makeText(outer.productViewSingle.applicationContext, "Something went wrong! Please re-open the app. 2", Toast.LENGTH_LONG).show()
    }

}

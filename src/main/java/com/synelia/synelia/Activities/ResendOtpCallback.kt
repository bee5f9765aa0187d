/*
 * Retrofit callback for an AccountResponse request made from a resend action. It checks the body's
 * status and flag, then shows the server message in a long Snackbar on mView_vari's custpo_vari
 * layout. Flag "0" shows the message on red. Flag "1" also relabels resend_pop, stores
 * generatedPassword as productView.OTP, and uses green. A transport failure shows a fixed Toast
 * instead.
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

/**
 * generatedPassword reaches productView.OTP only when the reply carries flag "1", so other replies
 * leave the stored value as it was.
 */
internal class ResendOtpCallback(val clickListener: ResendClickListener, val generatedPassword: String) :
    Callback<AccountResponse> {

    override fun onResponse(
        call: Call<AccountResponse>,
        response: Response<AccountResponse>?
    ) {
        if (response != null) {
            // A null response, a null body or any status other than "ok" falls through silently,
            // with no message shown.
            if (response.body() != null && response.body()!!.status.equals("ok")) {
                // Only flags "0" and "1" are handled, and any other flag value leaves the screen
                // unchanged.
                if (response.body()!!.flag == "0") {

                    val temp = response.body()!!.message

                    val mSnackBar = Snackbar.make(
                        clickListener.productView.mView_vari.findViewById<View>(R.id.custpo_vari) as LinearLayout,
                        temp.toString(), Snackbar.LENGTH_LONG
                    )
                    val sbView = mSnackBar.view
                    val textView =
                        sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(
                        ContextCompat.getColor(
                            clickListener.productView.applicationContext, R.color.red_light
                        )
                    )

                    // textAlignment exists only from API 17, so older devices fall back to setting
                    // gravity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }

                    mSnackBar.show()
                } else if (response.body()!!.flag == "1") {

                    clickListener.productView.mView_vari.findViewById<TextView>(R.id.resend_pop).setText("Resend OTP")
                    // Replaces any earlier OTP value on productView with the password passed to
                    // this callback.
                    clickListener.productView.OTP = generatedPassword

                    val temp = response.body()!!.message

                    val mSnackBar = Snackbar.make(
                        clickListener.productView.mView_vari.findViewById<View>(R.id.custpo_vari) as LinearLayout,
                        temp.toString(), Snackbar.LENGTH_LONG
                    )
                    val sbView = mSnackBar.view
                    val textView =
                        sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(
                        ContextCompat.getColor(
                            clickListener.productView.applicationContext,
                            R.color.green_light
                        )
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    mSnackBar.show()
                }
            }
        }
    }

    /**
     * On failure the resend view and OTP stay untouched, and only this fixed toast appears.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        Toast.makeText(
            clickListener.productView.applicationContext,
            "Something went wrong! Please re-open the app. 1", Toast.LENGTH_LONG
        ).show()
    }
}

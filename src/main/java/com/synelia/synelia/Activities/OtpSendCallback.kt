/*
 * Handles the reply to an OTP resend request when the status is "ok". With flag "0" it shows the
 * server message in a red snackbar on the verification view. With flag "1" it resets the resend
 * label, stores the code generated by the listener as the screen's OTP, and shows the message in
 * green. A network or parsing failure only shows a toast.
 */
package com.synelia.synelia.Activities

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
 * Keeps the listener for its screen reference and keeps the code that was sent, so the code is
 * committed only after the server confirms the send.
 */
class OtpSendCallback(
    val listener: OtpResendClickListener,
    val generatedPassword: String
) : Callback<AccountResponse> {

    override fun onResponse(
        call: Call<AccountResponse>,
        response: Response<AccountResponse>?
    ) {
        if (null != response) {
            // Kotlin's equals on a nullable String is null-safe, so a missing body or status fails
            // this test instead of throwing.
            if (response.body()?.status.equals("ok")) {

                val flag: String = response.body()!!.flag

                // A "0" flag leaves the screen's previous OTP untouched.
                if (flag.equals("0")) {

                    val msg = response.body()!!.message
                    val sb: Snackbar = Snackbar.make(
                        listener.favourite.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                        msg.toString(),
                        Snackbar.LENGTH_LONG
                    )
                    val snakbarview2: View = sb.view
                    sb.view.setBackgroundColor(
                        ContextCompat.getColor(
                            listener.favourite.applicationContext,
                            R.color.red_light
                        )
                    )
                    val textView: TextView =
                        snakbarview2.findViewById<TextView>(R.id.snackbar_text)
                    // setTextAlignment exists only from API 17, so older devices use gravity
                    // instead.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    } else {
                        textView.setGravity(Gravity.BOTTOM)
                    }
                    sb.show()

                } else if (flag.equals("1")) {
                    listener.favourite.mView_vari.findViewById<TextView>(R.id.resend_pop).setText("Resend OTP")
                    val generatedPassword2 = generatedPassword
                    // Only at this point does the newly sent code replace favourite.OTP; a
                    // rejected send keeps the previous value.
                    listener.favourite.OTP = generatedPassword2

                    val msg = response.body()!!.message
                    val sb: Snackbar = Snackbar.make(
                        listener.favourite.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                        msg.toString(),
                        Snackbar.LENGTH_LONG
                    )
                    val snakbarview2: View = sb.view
                    sb.view.setBackgroundColor(
                        ContextCompat.getColor(
                            listener.favourite.applicationContext,
                            R.color.green_light
                        )
                    )
                    val textView: TextView =
                        snakbarview2.findViewById<TextView>(R.id.snackbar_text)
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    } else {
                        textView.setGravity(Gravity.BOTTOM)
                    }
                    sb.show()
                }
            }


        }

    }

    override fun onFailure(
        call: Call<AccountResponse>,
        t: Throwable
    ) {
        // Retrofit calls this for network errors and for replies it cannot convert, and both get
        // the same generic toast.
        Toast.makeText(
            listener.favourite.applicationContext,
            "Something went wrong! Please re-open the app.",
            Toast.LENGTH_LONG
        ).show();

    }


}

/*
 * Handles the server's reply to a sign-up request made from SearchResult's registration dialog.
 * With status "ok", flag "0" shows the server's rejection message in red and restores the Sign Up
 * button. Flag "1" stores the code that was sent as activity.OTP, moves the user to the
 * verification dialog and names the email and phone the code went to. The Sign Up button is
 * restored two seconds after that switch. Any other flag, any other status and a missing body all
 * go to onFailure, while a null response changes nothing.
 */
package com.synelia.synelia.Activities

import android.os.Build
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * generatedPassword is written to activity.OTP only when the server answers with flag "1".
 */
internal class SearchResultRegisterCallback(
    val activity: SearchResult, private val generatedPassword: String
) : Callback<AccountResponse> {

    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        if (response != null) {

            // The safe call turns a missing body into a failed status check rather than an
            // exception.
            if (response.body()?.status == "ok") {

                val flag = response.body()!!.flag

                if (flag.equals("0")) {
                    activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true

                    val message = response.body()!!.message

                    val snackbar = Snackbar.make(
                        activity.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), message as CharSequence,
                        Snackbar.LENGTH_LONG
                    )
                    val snackbarView = snackbar.view
                    val snckbarBoolean = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                    snackbarView.setBackgroundColor(
                        ContextCompat.getColor(
                            activity.applicationContext,
                            R.color.colorRed
                        )
                    )

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snckbarBoolean.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        snckbarBoolean.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()

                } else if (flag.equals("1")) {

                    // The verification dialog is shown before the registration dialog is
                    // dismissed. Both are asserted non-null, so the activity must have built them
                    // before the request.
                    activity.dialog_vari!!.show()
                    activity.OTP = generatedPassword
                    activity.dialog_reg!!.dismiss()
                    activity.disa()
                    // The labels copy the registration form as it stands when the reply arrives,
                    // for example "Mobile Number : +91 9000000000".
                    activity.mView_vari.findViewById<TextView>(R.id.email1_vari).text =
                        "Email : " + activity.mView_reg.findViewById<EditText>(R.id.input_email_pop)!!.text.toString()
                    activity.mView_vari.findViewById<TextView>(R.id.phone1_vari).text =
                        "Mobile Number : " + activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() + " " + activity.mView_reg.findViewById<EditText>(
                            R.id.input_phone_pop
                        )!!.text.toString()

                    // Only the exact text "+91" selects the SMS-or-email message. "91" or " +91"
                    // with a leading space gets the mail-only text.
                    val otpMsg =
                        if (activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+91") "Please check your sms or email for verification code" else "Please check your mail for verification code"
                    val snackbar = Snackbar.make(
                        activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), otpMsg,
                        Snackbar.LENGTH_LONG
                    )
                    val snackbarView = snackbar.view
                    val snckbarBoolean = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                    snackbarView.setBackgroundColor(
                        ContextCompat.getColor(
                            activity.applicationContext,
                            R.color.green_light
                        )
                    )

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snckbarBoolean.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        snckbarBoolean.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()

                    // Two seconds after the dialog switch, the registration dialog's Sign Up
                    // button gets its label back and is enabled again.
                    val handler = Handler()
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text =
                                "Sign Up"
                            activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =
                                true
                        }
                    }, 2000)

                } else {
                    // A flag such as "2" is handled like a non-"ok" status and ends in onFailure.
                    onFailure(call, Throwable("Unexpected flag"))
                }

            } else {
                onFailure(call, Throwable("Unexpected status"))
            }
        }
    }

    /**
     * Resets the Sign Up button and shows a fixed toast. The throwable's message is not displayed.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(
            activity.applicationContext,
            "Something went wrong! Please re-open the app.",
            Toast.LENGTH_LONG
        ).show()

    }
}

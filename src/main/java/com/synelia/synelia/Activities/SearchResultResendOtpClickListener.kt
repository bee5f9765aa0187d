/*
 * Resends the verification code from SearchResult's verification dialog. A click disables the
 * resend control, calls activity.disa(), draws a fresh six-digit code and posts an "otp_send"
 * request with the contact details from the registration form. The inline callback shows the
 * server's message on the verification dialog, in light red for flag "0" and in green for flag
 * "1". Only flag "1" makes the new code the activity's OTP. Other flags, non-"ok" statuses and
 * null responses change nothing, and a network failure only shows a toast.
 */
package com.synelia.synelia.Activities

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.widget.LinearLayout
import android.widget.Toast
import java.security.SecureRandom
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SearchResultResendOtpClickListener(
    private val activity: SearchResult
) : View.OnClickListener {

    override fun onClick(view: View) {

        // A disabled view takes no clicks, so further taps cannot fire more requests while this
        // one runs. Nothing in this class enables the control again.
        activity.mView_vari.findViewById<TextView>(R.id.resend_pop).text = "Resend OTP"
        activity.mView_vari.findViewById<TextView>(R.id.resend_pop)!!.isEnabled = false

        activity.disa()

        // nextInt(999999) returns a value from 0 to 999998, and the %06d format pads it to six
        // digits, so 12 becomes "000012".
        val generator = SecureRandom()

        // Six-digit one-time code, zero padded
        val generatedPassword = String.format("%06d", generator.nextInt(999999))
        val stateRequest = ApiInterface.Factory.create()
        val email = activity.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString()
        val phone =
            activity.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()
        val whatsphone =
            activity.mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString()
        val ccode = activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()
        // The arguments go in this order: action, email, an empty value, phone, WhatsApp number,
        // three empty values, the code, the country code and a final empty value.
        val mergedStateDataCall = stateRequest.GetSetAccount(
            "otp_send",
            "$email",
            "",
            "$phone",
            "$whatsphone",
            "",
            "",
            "",
            "$generatedPassword",
            ccode,
            ""
        )
        Log.d("REQUEST", "" + mergedStateDataCall.toString())
        mergedStateDataCall.enqueue(object : Callback<AccountResponse> {
            override fun onResponse(
                call: Call<AccountResponse>,
                response: Response<AccountResponse>?
            ) {
                if (response != null) {

                    // A missing body or a status other than "ok" is silently ignored here, whereas
                    // the register callbacks send it to onFailure.
                    if (response.body()?.status == "ok") {
                        val flag = response.body()!!.flag

                        // Flag "0" keeps the earlier OTP and shows the server's reason in light
                        // red.
                        if (flag.equals("0")) {

                            val message = response.body()!!.message

                            val snackbar = Snackbar.make(
                                activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), message.toString(),
                                Snackbar.LENGTH_LONG
                            )
                            val snackbarView = snackbar.view
                            val snckbarBoolean = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                            snackbarView.setBackgroundColor(
                                ContextCompat.getColor(
                                    activity.applicationContext,
                                    R.color.red_light
                                )
                            )

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                snckbarBoolean.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                snckbarBoolean.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()

                        } else if (flag.equals("1")) {

                            activity.mView_vari.findViewById<TextView>(R.id.resend_pop).text = "Resend OTP"
                            // Only a confirmed send replaces activity.OTP, so the code from the
                            // earlier request stays the expected one until this point.
                            activity.OTP = generatedPassword

                            val message = response.body()!!.message

                            val snackbar = Snackbar.make(
                                activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), message.toString(),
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
                        }

                    }
                }
            }

            // Only a toast is shown. The resend control stays disabled and activity.OTP keeps its
            // earlier value.
            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                Toast.makeText(
                    activity.applicationContext,
                    "Something went wrong! Please re-open the app.",
                    Toast.LENGTH_LONG
                ).show()

            }
        })

    }


}

/*
 * Retrofit callback for the sign-up request from ProductView's registration popup. With status
 * "ok", flag "0" shows the server message in red and re-enables Sign Up. Flag "1" stores
 * generatedPassword as ProductView.OTP, swaps the registration dialog for the verification dialog,
 * fills it with the email and phone typed at sign-up, and shows a green notice. Any other flag or
 * status, and a null body, is routed to onFailure. A null response is ignored, leaving the button
 * as it was.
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
 * generatedPassword is held only until a flag "1" reply copies it into ProductView.OTP.
 */
internal class RegisterCallback1(val productView: ProductView, val generatedPassword: String) : Callback<AccountResponse> {

    override fun onResponse(
        call: Call<AccountResponse>,
        response: Response<AccountResponse>?
    ) {
        if (response != null) {
            // A null body fails the first check and goes to onFailure along with a non-"ok"
            // status.
            if (response.body() != null && response.body()!!.status.equals("ok")) {
                // Server refused the sign-up. The button is re-enabled so the form can be
                // resubmitted.
                if (response.body()!!.flag == "0") {
                    productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                    productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                    val temp = response.body()!!.message

                    // The message must be non-null, because the cast to CharSequence throws on
                    // null.
                    val mSnackBar = Snackbar.make(
                        productView.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                        temp as CharSequence,
                        Snackbar.LENGTH_LONG
                    )
                    val sbView = mSnackBar.view
                    val textView =
                        sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(
                        ContextCompat.getColor(
                            productView.applicationContext,
                            R.color.colorRed
                        )
                    )

                    // textAlignment exists only from API 17. Older devices fall back to bottom
                    // gravity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }

                    mSnackBar.show()
                } else if (response.body()!!.flag == "1") {

                    // The verification dialog opens before the registration dialog closes, so
                    // there is no moment without a popup.
                    productView!!.dialog_vari!!.show()
                    productView.OTP = generatedPassword

                    productView!!.dialog_reg!!.dismiss()
                    productView.disa()
                    // Both labels are copied from the registration form's fields as they are at
                    // reply time, not from the reply.
                    productView.mView_vari.findViewById<TextView>(R.id.email1_vari).setText(
                        "Email : " + productView.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString()
                    )
                    productView.mView_vari.findViewById<TextView>(R.id.phone1_vari).setText(
                        "Mobile Number : " + productView.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()
                                + " " + productView.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()
                    )

                    // The match is exact. Example: "+91" gives the SMS-or-email notice, while
                    // "+1", "91" or an empty field gives the email-only notice.
                    val t = if (productView.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+91") {
                        "Please check your sms or email for verification code"
                    } else {
                        "Please check your mail for verification code"
                    }

                    val mSnackBar = Snackbar.make(
                        productView.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                        t,
                        Snackbar.LENGTH_LONG
                    )
                    val sbView = mSnackBar.view
                    val textView =
                        sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(
                        ContextCompat.getColor(
                            productView.applicationContext,
                            R.color.green_light
                        )
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    mSnackBar.show()

                    // RegisterSignUpReset runs 2000 ms later on the current thread's Looper, with
                    // this callback as its argument.
                    Handler().postDelayed(
                        RegisterSignUpReset(this),
                        2000
                    )
                } else {
                    // A flag other than "0" or "1" is treated as a failure, so the user gets the
                    // toast and a usable button.
                    onFailure(call, Throwable("Unexpected response flag"))
                }
            } else {
                onFailure(call, Throwable("Unexpected response status"))
            }
        }
    }

    /**
     * Common end state for network errors and unexpected replies: the Sign Up label is restored,
     * the button is re-enabled, and a long toast is shown.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
        productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
        Toast.makeText(
            productView.applicationContext,
            "Something went wrong! Please re-open the app. 3", Toast.LENGTH_LONG
        ).show()
    }
}

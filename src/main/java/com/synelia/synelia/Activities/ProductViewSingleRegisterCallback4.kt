/*
 * Turns a sign-up reply into UI changes on the given ProductViewSingle's registration and
 * verification dialogs. The outer test checks only that the body exists and the status is "ok",
 * and the flag decides what happens next. Flag "0" shows the server message in red, flag "1" saves
 * generatedPassword as OTP and opens the verification dialog, and every other outcome of a
 * non-null response goes to showSignUpError. A null response does nothing, and onFailure has its
 * own reset and toast.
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
 * Holds the ProductViewSingle whose mView_reg, mView_vari and dialogs are changed.
 * generatedPassword is copied into its OTP field only on flag "1".
 */
class ProductViewSingleRegisterCallback4(private val productViewSingle: ProductViewSingle, val generatedPassword:String) : Callback<AccountResponse> {


    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        // A null response matches no branch, so neither the error helper nor any snackbar runs.
        if (response != null) {
            // Only the body's presence and an "ok" status are checked here, and the flag is sorted
            // out below.
            if (response.body() != null && response.body()!!.status.equals("ok")){
                if (response.body()!!.flag.equals("0")){
                    productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                    // Flag "0": the rejection text from the body is cast to CharSequence and shown
                    // on the registration layout, and dialog_reg is not dismissed.
                    val snackbar = Snackbar.make(productViewSingle.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), response.body()!!.message as CharSequence, Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView

                    snackbarView.setBackgroundColor(ContextCompat.getColor(productViewSingle.applicationContext, R.color.colorRed))
                    // textAlignment needs API 17 (JELLY_BEAN_MR1), and earlier versions use bottom
                    // gravity instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                }else if (response.body()!!.flag.equals("1")){
                    // OTP is set before the dialog switch. dialog_reg and dialog_vari are
                    // force-unwrapped, so either being null throws at that point.
                    productViewSingle.OTP=generatedPassword
                    productViewSingle.dialog_reg!!.dismiss()
                    productViewSingle.dialog_vari!!.show()

                    productViewSingle.disa()

                    productViewSingle.mView_vari.findViewById<TextView>(R.id.email1_vari).setText("Email : " + productViewSingle.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString())
                    // Builds "Mobile Number : " plus country code, a space and the phone field.
                    // For example, "+44" and "7700900123" yield "Mobile Number : +44 7700900123".
                    productViewSingle.mView_vari.findViewById<TextView>(R.id.phone1_vari).setText("Mobile Number : " + productViewSingle.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() + " " + productViewSingle.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString())
                    // Country code "+91" selects the sms-or-email text, and every other value
                    // selects the mail-only text.
                    val snackbar = Snackbar.make(productViewSingle.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), if(productViewSingle.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString().equals("+91")){"Please check your sms or email for verification code"}else{"Please check your mail for verification code"}, Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView

                    snackbarView.setBackgroundColor(ContextCompat.getColor(productViewSingle.applicationContext, R.color.green_light))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                    // Restore the sign up button once the verification dialog is up
                    Handler().postDelayed(
                            {
                                // Runs 2 * 1000 = 2000 ms after posting, on the Handler's looper,
                                // which restores the button after dialog_vari is shown.
                                productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                                productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                            },
                            2 * 1000
                    )
                } else {
                    // Any flag other than "0" or "1", such as "2", lands here even though the
                    // status was "ok".
                    showSignUpError()
                }
            } else {
                // A null body or a status other than "ok".
                showSignUpError()
            }
        }
    }

    /**
     * Shared by both error branches of onResponse: it resets the sign-up button so the user can
     * resubmit, then shows the generic retry toast.
     */
    private fun showSignUpError() {
        productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(productViewSingle.applicationContext,
                "Something went wrong! Please try again.",
                Toast.LENGTH_LONG).show()
    }

    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        // Runs when the call produced no usable response. Unlike showSignUpError, the toast asks
        // to re-open the app and ends in 6, while the siblings use 4 and 5.
        productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(productViewSingle.applicationContext,
                "Something went wrong! Please re-open the app. 6",
                Toast.LENGTH_LONG).show()
    }
}

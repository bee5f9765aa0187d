/*
 * Handles the server's reply to a registration request made from SearchResult and switches between
 * that screen's registration and verification dialogs. Flag "0" on an "ok" reply shows the
 * server's message in red and leaves the registration dialog open. Flag "1" moves to the
 * verification dialog and posts SearchResultRegisterCallback4Runnable to restore the button two
 * seconds later. An unexpected status or flag only resets the button, with no toast. Only
 * onFailure shows a message, and a null response changes nothing.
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
 * searchResult is public so that SearchResultRegisterCallback4Runnable can read mView_reg through
 * the callback it holds.
 */
class SearchResultRegisterCallback4(val searchResult: SearchResult, private val generatedPassword: String) : Callback<AccountResponse> {
    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        // A null response skips every branch, so the sign-up button is not restored and no message
        // is shown.
        if (response != null) {
            // If the body is missing, status is not "ok", or flag is neither "0" nor "1", the
            // sign-up button is restored so the user can retry.
            if (response.body()?.status == "ok") {
                // body() is known to be non-null here because the safe-call comparison with "ok"
                // succeeded.
                val flag = response.body()!!.flag
                if (flag == "0") {
                    searchResult.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    searchResult.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                    // Flag "0": the server's message goes on a red snackbar inside custpo_reg on
                    // the registration dialog.
                    val snackbar = Snackbar
                            .make(searchResult.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), response.body()!!.message as CharSequence, Snackbar.LENGTH_LONG)
                    val snackBarView = snackbar.view
                    val textView = snackBarView.findViewById<View>(R.id.snackbar_text) as TextView
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(searchResult.applicationContext, R.color.colorRed))
                    // Centred text needs API 17 (JELLY_BEAN_MR1); below that, bottom gravity is
                    // set instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()

                } else if (flag == "1") {
                    // Flag "1": the generated password is stored in OTP, and then the
                    // registration dialog is swapped for the verification dialog.
                    searchResult.OTP = generatedPassword
                    // dialog_reg and dialog_vari must both be set before a flag "1" reply arrives,
                    // or the !! throws.
                    searchResult.dialog_reg!!.dismiss()
                    searchResult.dialog_vari!!.show()
                    searchResult.disa()
                    searchResult.mView_vari.findViewById<TextView>(R.id.email1_vari).text =
                            "Email : " + searchResult.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString()
                    searchResult.mView_vari.findViewById<TextView>(R.id.phone1_vari).text =
                            "Mobile Number : " + searchResult.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() + " " + searchResult.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()
                    // The SMS-or-email wording is chosen only for an exact "+91" country code; any
                    // other text gets the email-only wording.
                    val snack_text = if (searchResult.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+91") {
                        "Please check your sms or email for verification code"
                    } else {
                        "Please check your mail for verification code"
                    }
                    val snackbar = Snackbar
                            .make(searchResult.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), snack_text, Snackbar.LENGTH_LONG)
                    val snackBarView = snackbar.view
                    val textView = snackBarView.findViewById<View>(R.id.snackbar_text) as TextView
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(searchResult.applicationContext, R.color.green_light))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                    // The button reset is deferred 2000 ms through the runnable, which refers back
                    // to this callback's searchResult.
                    Handler().postDelayed(SearchResultRegisterCallback4Runnable(this), 2000)
                } else {
                    // Unknown flag with status "ok": the button is reset silently, unlike
                    // SearchResultRegisterCallback3, which shows a toast here.
                    searchResult.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    searchResult.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                }
            } else {
                searchResult.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                searchResult.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
            }
        }
    }

    /**
     * Only transport or conversion failures reach here, so this is the only path in this class
     * that shows a toast.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        searchResult.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        searchResult.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(searchResult.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
    }
}

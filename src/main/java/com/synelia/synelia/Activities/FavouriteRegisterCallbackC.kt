/*
 * Reacts to the account response of a sign-up attempt by updating views owned by a Favourite
 * instance. When status is "ok", flag "0" restores the registration dialog's button and shows the
 * server's message on a red snackbar. Flag "1" records the generated code in favourite.OTP, hides
 * the registration dialog and shows the verification dialog with the entered email and phone. It
 * then displays a green hint and posts ResetSignUpButtonC. onFailure handles a missing body as
 * well.
 */
package com.synelia.synelia.Activities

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
 * favourite is kept public so that ResetSignUpButtonC can reach its registration view.
 */
class FavouriteRegisterCallbackC(val favourite: Favourite, private val generatedPassword: String) : Callback<AccountResponse>{

    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        if (response != null) {
            if (response.body() == null) {
                // onFailure does not read this message; the user only sees its generic toast.
                // Returning here protects the later !! accesses.
                onFailure(call, Throwable("Empty response body"))
                return
            }
            if(response.body()!!.status.equals("ok")){
                // Statuses other than "ok" and flags other than "0" or "1" produce no visible
                // change.
                val flag = response.body()!!.flag

                if(flag.equals("0")) {
                    favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true

                    val snackbar = Snackbar.make(favourite.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), response.body()!!.message as CharSequence, Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                    snackbarView.setBackgroundColor(ContextCompat.getColor(favourite.applicationContext, R.color.colorRed))
                    // textAlignment needs API 17 (JELLY_BEAN_MR1); gravity is the fallback below
                    // it.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                }
                else if (flag.equals("1")){
                    // The code becomes the stored OTP only on a flag "1" reply.
                    favourite.OTP = generatedPassword
                    favourite.dialog_reg!!.dismiss()
                    favourite.dialog_vari!!.show()
                    favourite.disa()
                    favourite.mView_vari.findViewById<TextView>(R.id.email1_vari).text = "Email : " + favourite.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString()
                    // Joins the country code and number with a single space, for example "+91" and
                    // "12345" give "Mobile Number : +91 12345".
                    favourite.mView_vari.findViewById<TextView>(R.id.phone1_vari).text = "Mobile Number : " + favourite.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() + " " + favourite.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()

                    var toastMessage = "Please check your mail for verification code"
                    // Any country code other than exactly "+91" gets the mail-only hint.
                    if (favourite.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+91")
                        toastMessage = "Please check your sms or email for verification code"

                    val snackbar = Snackbar.make(favourite.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), toastMessage, Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                    snackbarView.setBackgroundColor(ContextCompat.getColor(favourite.applicationContext, R.color.green_light))
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()

                    // Two seconds later, ResetSignUpButtonC restores the registration button
                    // through this callback's favourite.
                    Handler().postDelayed(ResetSignUpButtonC(this), 2000)
                }

            }
        }
    }

    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        // Puts the button back to "Sign Up" and enabled, then shows a toast; t is unused.
        favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(favourite.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
    }

}

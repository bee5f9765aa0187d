/*
 * Handles the registration reply. Status "ok" with flag "0" restores the Sign Up button and shows
 * the server message in a red snack on the registration dialog. Flag "1" opens the verification
 * dialog, stores the sent code as OTP, closes the registration dialog, fills in the email and
 * phone labels and shows a green snack. It then restores the Sign Up button after 2000 ms. Any
 * other status goes through onFailure, while a null response or another flag changes nothing.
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

class ProductViewSingleRegisterCallback(val productViewSingle: ProductViewSingle, val generatedPassword: String) : Callback<AccountResponse> {
    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {

        if (response != null) {
            // A null body gives a null status, which is not "ok", so it takes the failure path
            // below.
            if (response.body()?.status == "ok") {

                if (response.body()!!.flag == "0") {

                    productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")

                    productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true

                    val msg = response.body()!!.message

                    val snackbar = Snackbar.make(productViewSingle.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), msg as CharSequence, Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat.getColor(productViewSingle.applicationContext, R.color.colorRed))

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.BOTTOM
                    }

                    snackbar.show()

                } else if (response.body()!!.flag == "1") {


                    // The registration dialog is dismissed, but its EditTexts are still read
                    // through mView_reg below to fill the verification labels.
                    productViewSingle.dialog_vari!!.show()

                    productViewSingle.OTP = generatedPassword

                    productViewSingle.dialog_reg!!.dismiss()

                    productViewSingle.disa()

                    productViewSingle.mView_vari.findViewById<TextView>(R.id.email1_vari).setText("Email : " + productViewSingle.mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString())
                    productViewSingle.mView_vari.findViewById<TextView>(R.id.phone1_vari).setText("Mobile Number : " + productViewSingle.mView_reg.findViewById<EditText>(R.id.ccode_pop).getText().toString() + " " + productViewSingle.mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText().toString())


                    var msg: String

                    // Only the "+91" country code gets the message that mentions SMS; every other
                    // code is told to check email.
                    if (productViewSingle.mView_reg.findViewById<EditText>(R.id.ccode_pop).getText().toString() == "+91") {
                        msg = "Please check your sms or email for verification code"
                    } else {
                        msg = "Please check your mail for verification code"
                    }

                    val snackbar = Snackbar.make(productViewSingle.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), msg.toString(), Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat.getColor(productViewSingle.applicationContext, R.color.green_light))

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.BOTTOM
                    }

                    snackbar.show()

                    // The Sign Up button is reset 2000 ms after the green snack appears rather
                    // than at once.
                    Handler().postDelayed(ProductViewSingleRegisterRunnable(this), 2000)

                }


            } else {
                // Sends a non-"ok" status through the same button reset and toast as a network
                // failure.
                onFailure(call, Throwable("Unexpected status"))
            }
        }

    }

    /**
     * Reached both from Retrofit on a failed call and from the non-"ok" branch above.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")

        productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true

        Toast.makeText(productViewSingle.applicationContext, "Something went wrong! Please re-open the app. 3", Toast.LENGTH_LONG).show()
    }
}

/*
 * A second sign-up callback for ProductView's registration popup, applying the same flag rules.
 * Flag "0" shows the server message in red and re-enables Sign Up. Flag "1" stores
 * generatedPassword as OTP, closes the registration dialog, opens the verification dialog, fills
 * it from the registration fields and shows a green notice. Sign Up is reset 2000 ms later. A null
 * body reaches onFailure carrying the HTTP status message, and a null response is ignored.
 */
package com.synelia.synelia.Activities

import android.os.Build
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
class RegisterCallback2 (val productView: ProductView, val generatedPassword : String) :Callback<AccountResponse>{

    /**
     * Shared by network errors and every unexpected reply: it restores the Sign Up label,
     * re-enables the button and shows a long toast.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        (productView.mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
        (productView.mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
        Toast.makeText(productView.applicationContext,"Something went wrong! Please re-open the app. 4", Toast.LENGTH_LONG).show()
    }

    override fun onResponse(call: Call<AccountResponse>, response:Response<AccountResponse>?) {
        // A null response does nothing, so the button keeps whatever state it had.
        if (response!=null) {
            // onFailure returns Unit, so the elvis `return` runs failure handling and ends
            // onResponse in one step. The Throwable carries the reply's HTTP message.
            val loginResponse: AccountResponse = response.body() ?: return onFailure(call, Throwable(response.message()))
            if (loginResponse.status == "ok") {
                // Server refused the sign-up. The button is re-enabled for another attempt.
                if (loginResponse.flag == "0") {
                    (productView.mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                    (productView.mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled =true

                    // The message must be non-null, because the cast to CharSequence throws on
                    // null.
                    val snackbar = Snackbar.make(productView.mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, loginResponse.message as CharSequence, Snackbar.LENGTH_LONG)
                    val sbView = snackbar.view
                    val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(productView.applicationContext,R.color.colorRed))
                    // textAlignment exists only from API 17. Older devices fall back to bottom
                    // gravity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()

                } else if (loginResponse.flag == "1") {
                    // OTP is set first. The registration dialog then closes before the
                    // verification dialog opens.
                    productView.OTP = generatedPassword
                    productView.dialog_reg!!.dismiss()
                    productView.dialog_vari!!.show()
                    productView.disa()
                    (productView.mView_vari.findViewById(R.id.email1_vari) as TextView).text = "Email : "+(productView.mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString()
                    (productView.mView_vari.findViewById(R.id.phone1_vari) as TextView).text = "Mobile Number : "+(productView.mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString()+" "+(productView.mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString()

                    // The match is exact. Example: "+91" yields the SMS-or-email text, while "+44"
                    // or a blank field yields the email-only text.
                    val verify_from : String = if((productView.mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString()=="+91"){
                        "Please check your sms or email for verification code"
                    }else{
                        "Please check your mail for verification code"
                    }

                    val snackbar = Snackbar.make(productView.mView_vari.findViewById(R.id.custpo_vari) as LinearLayout,verify_from , Snackbar.LENGTH_LONG)
                    val sbView = snackbar.view
                    val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(productView.applicationContext,R.color.green_light))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()

                    // The button reset is delayed 2000 ms, after the green notice has appeared,
                    // and leaves Sign Up usable in the hidden registration dialog.
                    android.os.Handler().postDelayed({
                        (productView.mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                        (productView.mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                    }, 2000)

                } else {
                    // A flag other than "0" or "1" takes the failure path.
                    onFailure(call, Throwable("Unexpected flag"))
                }
            } else {
                // A status other than "ok" takes the failure path.
                onFailure(call, Throwable("Unexpected status"))
            }
        }
    }
}

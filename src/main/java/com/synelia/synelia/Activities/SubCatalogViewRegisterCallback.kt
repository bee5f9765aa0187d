/*
 * Handles the sign-up reply for SubCatalogView's registration popup when the body's status is
 * "ok". Flag "0" re-enables Sign Up at once and shows the server's message in a red snackbar. Flag
 * "1" moves the user to the verification dialog and stores generatedPassword in activity.OTP. It
 * also copies the email and phone into that dialog's labels, shows a green hint, and re-enables
 * Sign Up only after two seconds. Other flags, a null body and a network failure leave OTP
 * untouched; the failure re-enables the button and shows a toast.
 */
package com.synelia.synelia.Activities

import android.annotation.SuppressLint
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

class SubCatalogViewRegisterCallback(val activity: SubCatalogView, private val generatedPassword: String) : Callback<AccountResponse> {
    @SuppressLint("SetTextI18n", "ShowToast", "RestrictedApi")
    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        if (response != null) {
            val textView: TextView
            @SuppressLint("ShowToast") val sb: Snackbar
            // A null body makes the safe call yield null, which is not "ok", so that case falls
            // through without any effect.
            if (response.body()?.status == "ok") {
                val flag = response.body()!!.flag
                if (flag.equals("0")) {
                    activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                    val txt = response.body()!!.message
                    sb = Snackbar.make(activity.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), txt as CharSequence, Snackbar.LENGTH_LONG)
                    val sbView = sb.getView()
                    textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                    sbView.setBackgroundColor(ContextCompat.getColor(activity.applicationContext, R.color.colorRed))

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView!!.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView!!.gravity = Gravity.BOTTOM
                    }

                    sb.show()
                } else if (flag.equals("1")) {
                    // The verification dialog is shown before the registration dialog is
                    // dismissed, and the registration fields are still read below.
                    activity.dialog_vari!!.show()
                    activity.OTP = generatedPassword
                    activity.dialog_reg!!.dismiss()
                    activity.disa()
                    activity.mView_vari.findViewById<TextView>(R.id.email1_vari).text = "Email : " + activity.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString()
                    // With code "+91" and phone "98765", the label reads "Mobile Number : +91
                    // 98765".
                    activity.mView_vari.findViewById<TextView>(R.id.phone1_vari).text = "Mobile Number : " + activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() + " " + activity.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()

                    var texReg = ""

                    // Exact text match: only "+91" gets the SMS-or-email hint, while "91" or any
                    // other code gets the mail-only one.
                    if (activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+91") {
                        texReg = "Please check your sms or email for verification code"
                    } else {
                        texReg = "Please check your mail for verification code"
                    }

                    sb = Snackbar.make(activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), texReg, Snackbar.LENGTH_LONG)
                    val sbView = sb.getView()
                    textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                    sbView.setBackgroundColor(ContextCompat.getColor(activity.applicationContext, R.color.green_light))

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView!!.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView!!.gravity = Gravity.BOTTOM
                    }

                    sb.show()

                    // On success, Sign Up is restored only after 2000 ms, unlike the immediate
                    // reset on refusal.
                    Handler().postDelayed({
                        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                    }, 2000)

                }
            }
        }
    }

    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        // Resets the button the same way the "0" path does, before the toast.
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(activity.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
    }
}

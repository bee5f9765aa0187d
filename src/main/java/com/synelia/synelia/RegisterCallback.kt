/*
 * Handles the server's answer to a sign-up request. Flag "0" shows the server's message in a red
 * snackbar and restores the Sign Up button. Flag "1" swaps the registration dialog for the
 * verification dialog, saves the generated code in activity.OTP, and fills the verification labels
 * from the registration fields. It then shows a green snackbar and posts RegisterResetRunnable to
 * restore the Sign Up button after two seconds. A null response or a status other than "ok" goes
 * to onFailure.
 */
package com.synelia.synelia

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

import com.synelia.synelia.Response.AccountResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * generatedPassword is the code the caller sent with this request. It is copied to activity.OTP
 * only when the server answers with flag "1".
 */
class RegisterCallback(
        val activity: MainActivity,
        val generatedPassword: String
) : Callback<AccountResponse> {

    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        if (response != null && response.body()?.status == "ok") {
            if (response.body()!!.flag == "0") {
                activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)
                    .setText("Sign Up")
                activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)
                    .setEnabled(true)
                // Snackbar.make needs a non-null CharSequence, so this cast throws if the server
                // sends no message.
                val message = response.body()!!.message as CharSequence
                val snackbar = Snackbar.make(
                    activity.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                    message,
                    Snackbar.LENGTH_LONG
                )
                val view = snackbar.view
                val txtv = view.findViewById<TextView>(R.id.snackbar_text)

                val myColor = ContextCompat.getColor(
                    activity.applicationContext,
                    R.color.colorRed
                )
                view.setBackgroundColor(myColor)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    txtv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    txtv.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            } else if (response.body()!!.flag == "1") {
                // Both dialogs are force-unwrapped, so they must have been created before the
                // request was sent. The code is stored before the registration dialog is
                // dismissed.
                activity.dialog_vari!!.show()
                activity.OTP = generatedPassword
                activity.dialog_reg!!.dismiss()
                activity.disa()
                // The registration view keeps its text after its dialog is dismissed, so the
                // entered email and phone can still be read here.
                activity.mView_vari.findViewById<TextView>(R.id.email1_vari)
                    .setText(
                        "Email : " + activity.mView_reg
                            .findViewById<EditText>(R.id.input_email_pop)
                            .text.toString()
                    )
                activity.mView_vari.findViewById<TextView>(R.id.phone1_vari)
                    .setText(
                        "Mobile Number : " + activity.mView_reg
                            .findViewById<EditText>(R.id.ccode_pop)
                            .text.toString() +
                            " " + activity.mView_reg
                            .findViewById<EditText>(R.id.input_phone_pop)
                            .text.toString()
                    )
                val ccode_val = activity.mView_reg.findViewById<EditText>(R.id.ccode_pop)
                    .text.toString()
                // The match is exact. For example, "+91" gives the sms-or-email text, while "91"
                // or "+44" gives the mail-only text.
                val message: CharSequence =
                        if (ccode_val == "+91")
                            "Please check your sms or email for verification code"
                        else
                            "Please check your mail for verification code"
                val snackbar = Snackbar.make(
                    activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                    message,
                    Snackbar.LENGTH_LONG
                )
                val view = snackbar.view
                val txtv = view.findViewById<TextView>(R.id.snackbar_text)

                val myColor = ContextCompat.getColor(
                    activity.applicationContext,
                    R.color.green_light
                )
                view.setBackgroundColor(myColor)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    txtv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    txtv.gravity = Gravity.BOTTOM
                }
                snackbar.show()
                val handler = Handler()

                // After two seconds this resets the Sign Up button on the now-hidden registration
                // view, so it is ready if that dialog is shown again.
                handler.postDelayed(RegisterResetRunnable(this), 2000)
            }
        } else {
            // The message is only descriptive, because onFailure ignores the Throwable.
            onFailure(call, Throwable("Unexpected status"))
        }
    }

    /**
     * Reached on network errors and on responses that are not "ok". The button is restored so the
     * user can submit again.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)
            .setText("Sign Up")
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)
            .setEnabled(true)
        Toast.makeText(
            activity.applicationContext, "1 Something went wrong! Please re-open the app.",
            Toast.LENGTH_LONG
        ).show()
    }
}

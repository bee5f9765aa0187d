/*
 * Handles a tap on the resend label by requesting a new verification code. It disables the label,
 * calls activity.disa() and generates a fresh six-digit code. It then reads the sign-up form
 * fields and sends them with the code as an "otp_send" request. The same code is handed to
 * ResendOtpCallback, which stores it in activity.OTP only when the server confirms.
 */
package com.synelia.synelia

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.synelia.synelia.Api.ApiInterface

import java.security.SecureRandom

class ResendOtpClickListener(val activity: MainActivity) :
        View.OnClickListener {

    override fun onClick(vi: View) {
        activity.mView_vari.findViewById<TextView>(R.id.resend_pop)
            .setText("Resend OTP")

        activity.mView_vari.findViewById<TextView>(R.id.resend_pop)
            .setEnabled(false)
        activity.disa()

        // Six-digit one-time code sent to the user
        val generate = SecureRandom()
        // nextInt(999999) returns 0 through 999998, and %06d pads to six digits. For example, 42
        // becomes "000042", and "999999" is never produced.
        val generatedPassword =
                String.format("%06d", generate.nextInt(999999))

        val api = ApiInterface.Factory.create()
        // The values come from the registration view, not the verification view, so they are
        // whatever is still in the sign-up form.
        val email_val = activity.mView_reg.findViewById<EditText>(R.id.input_email_pop)
            .text.toString()
        val phone_val = activity.mView_reg.findViewById<EditText>(R.id.input_phone_pop)
            .text.toString()
        val whatsphone_val = activity.mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop)
            .text.toString()
        val ccode_val = activity.mView_reg.findViewById<EditText>(R.id.ccode_pop)
            .text.toString()
        // The arguments are positional: "otp_send" first, the new code ninth and the country code
        // tenth, with empty strings in the other slots.
        val call = api.GetSetAccount(
            "otp_send", email_val, "",
            phone_val, whatsphone_val, "", "", "", generatedPassword, ccode_val, ""
        )
        Log.d("REQUEST", "" + call.toString())

        // enqueue runs the request in the background, and its result arrives in ResendOtpCallback
        // on the main thread.
        call.enqueue(ResendOtpCallback(this, generatedPassword))
    }
}

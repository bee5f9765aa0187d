/*
 * Resends a verification code from ProductView's verification dialog. A click disables the resend
 * control, draws a new six-digit code and posts an "otp_send" request with the contact details
 * still held in the registration dialog. The reply goes to ResendOtpCallback, which receives this
 * listener and the new code.
 */
package com.synelia.synelia.Activities

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R

import java.security.SecureRandom

internal class ResendClickListener(val productView: ProductView) :
    View.OnClickListener {

    override fun onClick(v: View?) {

        productView.mView_vari.findViewById<TextView>(R.id.resend_pop).setText("Resend OTP")
        productView.mView_vari.findViewById<TextView>(R.id.resend_pop)!!.setEnabled(false)
        productView.disa()


        val r = SecureRandom()
        val randomNumber = r.nextInt(999999)
        // The code is zero-padded to six digits, so 4271 becomes "004271".
        val generatedPassword =
            String.format("%06d", *(arrayOf<Any?>(randomNumber)))
        val apiInterface = ApiInterface.Factory.create()

        val email = productView.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString()
        val phone = productView.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()
        val whats_phone = productView.mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString()
        val ccode = productView.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()

        // Only the email, phone, WhatsApp number, code and country code are filled in. The
        // remaining arguments are sent empty.
        val call =
            apiInterface!!.GetSetAccount("otp_send", email, "", phone, whats_phone, "", "", "", generatedPassword, ccode, "")

        Log.d("REQUEST", "" + call.toString())
        call.enqueue(ResendOtpCallback(this, generatedPassword))
    }
}

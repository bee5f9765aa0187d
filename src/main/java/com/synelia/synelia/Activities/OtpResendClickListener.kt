/*
 * Handles a tap on resend OTP: it disables the resend control, calls the screen's disa(), draws a
 * new six-digit code and sends it in an "otp_send" request. The request also carries the contact
 * fields read from the registration view. OtpSendCallback receives the reply together with the
 * code and stores the code on the screen only when the server accepts it.
 */
package com.synelia.synelia.Activities

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import java.security.SecureRandom

class OtpResendClickListener(
    val favourite: Favourite
) : View.OnClickListener {
    override fun onClick(v: View?) {

        favourite.mView_vari.findViewById<TextView>(R.id.resend_pop).setText("Resend OTP")
        favourite.mView_vari.findViewById<TextView>(R.id.resend_pop)!!.isEnabled = false

        favourite.disa()

        // six-digit code sent to the server and kept for verification
        val random = SecureRandom()
        // %06d zero-pads the random draw to six digits, so a draw of 42 becomes "000042".
        val generatedPassword = String.format("%06d",random.nextInt(999999))

        val ai = ApiInterface.Factory.create()
        val email = favourite.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString()
        val phone = favourite.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()
        val whatno = favourite.mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString()
        val ccode = favourite.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()
        val callWeather = ai.GetSetAccount("otp_send",
            email,"",
            phone,
            whatno,
            "","",
            "",
            generatedPassword,
            ccode,
            "")

        Log.d("REQUEST",""+callWeather.toString())
        callWeather.enqueue(OtpSendCallback(this ,generatedPassword))
    }
}

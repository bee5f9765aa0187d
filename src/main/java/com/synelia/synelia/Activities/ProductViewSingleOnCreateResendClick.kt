/*
 * Handles a click on resend_pop. It disables the button, makes a fresh six-digit code and sends it
 * in an "otp_send" call. The call carries the email, phone, WhatsApp phone and country code typed
 * in the registration view. The same code goes to the callback, which stores it as the OTP only
 * when the server replies with flag "1".
 */
package com.synelia.synelia.Activities

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R
import java.security.SecureRandom

class ProductViewSingleOnCreateResendClick(val productViewSingle: ProductViewSingle) : View.OnClickListener {

    override fun onClick(v: View?) {


        productViewSingle.mView_vari.findViewById<TextView>(R.id.resend_pop).setText("Resend OTP")

        // Nothing in this click or its callback turns the button back on.
        productViewSingle.mView_vari.findViewById<TextView>(R.id.resend_pop).isEnabled = false

        productViewSingle.disa()



        val rnd = SecureRandom()
        // nextInt(999999) yields 0 to 999998, and %06d zero-pads the result, so 42 becomes
        // "000042".
        val n = rnd.nextInt(999999)
        var generatedPassword = String.format("%06d", n)

        val apiServiceslog = ApiInterface.Factory.create()

        val callslog = apiServiceslog.GetSetAccount("otp_send", productViewSingle.mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString(),
                "", productViewSingle.mView_reg.findViewById<EditText>(R.id.input_phone_pop).getText().toString(), productViewSingle.mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).getText().toString(),"", "", "", generatedPassword, productViewSingle.mView_reg.findViewById<EditText>(R.id.ccode_pop).getText().toString(), "")


        Log.d("REQUEST", "" + callslog.toString())

        callslog.enqueue(ProductViewSingleOnCreateOtpCallback(this, generatedPassword))

    }
}

/*
 * Handles the reply to a sign-up request that carried a locally generated code. When the status is
 * "ok", flag "0" re-enables the Sign Up button and shows the server message in red. Flag "1" moves
 * from the registration dialog to the verification dialog and stores the code as the screen's OTP.
 * It then fills the email and phone labels from the registration fields and posts
 * RegisterResponseRunnable to reset the button two seconds later. Any other flag or status is
 * routed to onFailure, which resets the button and shows a toast.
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
 * generatedPassword is the code sent with the sign-up request; it becomes the screen's OTP only
 * once the server answers with flag "1".
 */
class RegisterCallback(
    val favourite: Favourite,
    val generatedPassword: String
) : Callback<AccountResponse> {

    override fun onResponse(
        call: Call<AccountResponse>,
        response: Response<AccountResponse>?
    ) {
        if (null != response) {
            if (response.body()?.status == "ok") {


                val flag: String = response.body()!!.flag

                if (flag.equals("0")) {
                    favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                    favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true

                    val msg = response.body()!!.message
                    val sb: Snackbar = Snackbar.make(
                        favourite.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                        msg as CharSequence,
                        Snackbar.LENGTH_LONG
                    )
                    val snakbarview2: View = sb.view
                    sb.view.setBackgroundColor(
                        ContextCompat.getColor(
                            favourite.applicationContext,
                            R.color.colorRed
                        )
                    )
                    val textView: TextView =
                        snakbarview2.findViewById<TextView>(R.id.snackbar_text)
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    } else {
                        textView.setGravity(Gravity.BOTTOM)
                    }
                    sb.show()

                } else if (flag.equals("1")) {
                    // The verification dialog is shown before the registration dialog is
                    // dismissed, and both dialogs must already exist on the screen or !! throws.
                    favourite.dialog_vari!!.show()
                    favourite.OTP = generatedPassword
                    favourite.dialog_reg!!.dismiss()
                    favourite.disa()


                    favourite.mView_vari.findViewById<TextView>(R.id.email1_vari).setText("Email : "+ favourite.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString())
                    // For example, a country code of "+44" and a phone of "12345" give "Mobile
                    // Number : +44 12345".
                    favourite.mView_vari.findViewById<TextView>(R.id.phone1_vari).setText("Mobile Number : "+favourite.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()+" "+favourite.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString())

                    var simg : String = ""
                    // Only the exact text "+91" gets the SMS-or-email hint; any other code,
                    // including an empty field, gets the email-only hint.
                    if (favourite.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString().equals("+91")){
                        simg = "Please check your sms or email for verification code"
                    }else{
                        simg = "Please check your mail for verification code"
                    }
                    val sb: Snackbar = Snackbar.make(
                        favourite.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                        simg,
                        Snackbar.LENGTH_LONG
                    )
                    val snakbarview2: View = sb.view
                    sb.view.setBackgroundColor(
                        ContextCompat.getColor(
                            favourite.applicationContext,
                            R.color.green_light
                        )
                    )
                    val textView: TextView =
                        snakbarview2.findViewById<TextView>(R.id.snackbar_text)
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    } else {
                        textView.setGravity(Gravity.BOTTOM)
                    }
                    sb.show()
                    val handler = Handler()
                    // The reset runs after 2000 ms on the Handler's thread, which is the main
                    // thread for Retrofit's Android callbacks. This restores the button even
                    // though the registration dialog is already closed.
                    handler.postDelayed(
                        RegisterResponseRunnable(this),
                        2000
                    )

                } else {
                    // Reusing onFailure gives unknown flags and statuses the same recovery as a
                    // network error: the button returns to Sign Up and a toast appears. A null
                    // response reaches neither branch.
                    onFailure(call, Throwable("Unexpected flag"))
                }
            } else {
                onFailure(call, Throwable("Unexpected status"))
            }


        }

    }

    override fun onFailure(
        call: Call<AccountResponse>,
        t: Throwable
    ) {
        favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
        favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(
            favourite.applicationContext,
            "Something went wrong! Please re-open the app.",
            Toast.LENGTH_LONG
        ).show();

    }


}

/*
 * Turns the server's AccountResponse for a sign-up request into updates on SubCatalogView. A null
 * response is ignored, and a missing body or non-"ok" status just re-enables the registration
 * button. With status "ok", flag "0" shows the server's message on a red snackbar in the
 * registration dialog. Flag "1" saves the constructor's password in subCatalogView.OTP, replaces
 * the registration dialog with the verification dialog and fills its labels from the registration
 * fields. The button returns to "Sign Up" on every error path at once and on success after a
 * delay.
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

/**
 * Bundles the view and the caller's password so onResponse can reach both. The password is applied
 * only on flag "1".
 */
class RegisterResponseCallback4(private val subCatalogView: SubCatalogView,
                                private val generatedPassword: String) : Callback<AccountResponse> {

    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {

        // Leaves the UI untouched when there is no response at all.
        if (response == null) {
            return
        }

        // With a null body, body()?.status is null, which fails the "ok" test, so that case is
        // handled here along with a wrong status.
        if (response.body()?.status != "ok") {
            subCatalogView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
            subCatalogView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
            return
        }

        // The body is known to be present here, since the branch above returned otherwise. A flag
        // that is neither "0" nor "1" changes nothing.
        if (response.body()!!.flag == "0") {
            subCatalogView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
            subCatalogView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
            // If failed..  show error message from API
            val snack =
                Snackbar.make(subCatalogView.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), response.body()!!.message as CharSequence, Snackbar.LENGTH_LONG)
            val view = snack.view
            val snackTextView = view.findViewById<View>(R.id.snackbar_text) as TextView
            view.setBackgroundColor(ContextCompat.getColor(subCatalogView.applicationContext, R.color.colorRed))
            // textAlignment needs API 17 (JELLY_BEAN_MR1), so lower versions use gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                snackTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                snackTextView.gravity = Gravity.BOTTOM
            }
            snack.show()
        } else if (response.body()!!.flag == "1") {
            // If success..  show verification dialog

            // set the generated OTP
            subCatalogView.OTP = generatedPassword

            // close registration dialog
            subCatalogView.dialog_reg!!.dismiss()

            // show verification dialog
            subCatalogView.dialog_vari!!.show()
            subCatalogView.disa()
            // The registration views are read after that dialog was dismissed, since dismiss
            // leaves their entered text in place.
            subCatalogView.mView_vari.findViewById<TextView>(R.id.email1_vari).text =
                    "Email : " + subCatalogView.mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString()
            // For instance, "+91" and "12345" produce "Mobile Number : +91 12345".
            subCatalogView.mView_vari.findViewById<TextView>(R.id.phone1_vari).text =
                    "Mobile Number : " + subCatalogView.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() + " " + subCatalogView.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()

            // The match is exact, so "+91" gets the sms-or-email wording and every other code, for
            // example "+33", gets the mail-only wording.
            val snackMsg = if (subCatalogView.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+91")
                "Please check your sms or email for verification code"
            else
                "Please check your mail for verification code"
            val snack2 =
                Snackbar.make(subCatalogView.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), snackMsg, Snackbar.LENGTH_LONG)
            val view2 = snack2.view
            val snackTextView2 = view2.findViewById<View>(R.id.snackbar_text) as TextView
            view2.setBackgroundColor(ContextCompat.getColor(subCatalogView.applicationContext, R.color.green_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                snackTextView2.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                snackTextView2.gravity = Gravity.BOTTOM
            }
            snack2.show()

            // Handler() attaches to the current thread's Looper, which is the main thread for
            // Retrofit's Android callbacks. The button is reset there 2000 ms after the
            // verification dialog opens.
            Handler().postDelayed(
                {
                    subCatalogView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    subCatalogView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                },
                2000
            )
        }
    }

    /**
     * Invoked when the call fails outright. Without reading t, it restores the button and shows a
     * long generic toast.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        subCatalogView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        subCatalogView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(subCatalogView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG)
            .show()
    }
}

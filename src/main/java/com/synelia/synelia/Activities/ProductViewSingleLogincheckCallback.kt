/*
 * Retrofit callback for the login check sent from ProductViewSingle's login popup, carrying the
 * email typed there. With status "ok", the reply's flag picks one of three outcomes. A null
 * response, a null body or any other status takes the same button-reset-and-toast path as a
 * network failure. Only the success branch writes the session and restarts the activity.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.os.Handler
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.support.v4.content.ContextCompat
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Login check reply for the login popup: flag "0" shows the server's message, "error" opens
 * verification, any other flag logs the user in and reloads the screen.
 */
class ProductViewSingleLogincheckCallback(private val productViewSingle: ProductViewSingle, private val email: String) : Callback<AccountResponse> {
    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        // The `?.` call makes a null body compare unequal to "ok", so that case falls to the final
        // else branch.
        if (response != null && response.body()?.status == "ok") {
            val body = response.body()!!
            // Login refused. The button is re-enabled for a retry and the server message is shown
            // on red. A null message appears as the text "null" through the template.
            if (body.flag == "0") {
                productViewSingle.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
                productViewSingle.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                val snackbar = Snackbar.make(productViewSingle.mView_login.findViewById<LinearLayout>(R.id.custpo_login), "${body.message}", Snackbar.LENGTH_LONG)
                snackbar.view.setBackgroundColor(ContextCompat.getColor(productViewSingle.applicationContext, R.color.red_light))
                // Alignment is set directly, with no API-level branch.
                snackbar.view.findViewById<TextView>(R.id.snackbar_text).textAlignment = View.TEXT_ALIGNMENT_CENTER
                snackbar.show()
            } else if (body.flag == "error") {
                // Verification opens after 2000 ms on the current thread's Looper. Each null field
                // becomes the string "null" through its template instead of leaving the extra out.
                Handler().postDelayed({
                    val intent = Intent(productViewSingle.applicationContext, Varification::class.java)
                    intent.putExtra("uid", "${body.userid}")
                    intent.putExtra("email", email)
                    intent.putExtra("phone", "${body.mobile}")
                    intent.putExtra("name", "${body.name}")
                    intent.putExtra("fname", "${body.fname}")
                    intent.putExtra("lname", "${body.lname}")
                    intent.putExtra("whatsno", "${body.whatsno}")
                    intent.putExtra("New", "msg")
                    productViewSingle.startActivity(intent)
                }, 2000)
            } else {
                // The session is written before the restart, so the relaunched screen reads the
                // logged-in user.
                productViewSingle.session = SessionManagement(productViewSingle.applicationContext)
                productViewSingle.session!!.setId("${body.userid}", email, body.mobile, body.whatsno, body.name, body.fname, body.lname)
                // The activity relaunches with its own intent. Zero transitions on both sides of
                // finish(), together with NO_ANIMATION, hide the reload.
                val intent = productViewSingle.intent
                productViewSingle.overridePendingTransition(0, 0)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                productViewSingle.finish()
                productViewSingle.overridePendingTransition(0, 0)
                productViewSingle.startActivity(intent)
            }
        } else {
            // Reached for a null response, a null body, or any status other than "ok". The button
            // is restored so login can be retried.
            productViewSingle.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
            productViewSingle.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
            Toast.makeText(productViewSingle.applicationContext, "Something went wrong! Please try again.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Network or conversion failure, handled the same way as a bad reply but with a different
     * toast text.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        productViewSingle.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
        productViewSingle.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
        Toast.makeText(productViewSingle.applicationContext, "Something went wrong! Please re-open the app. 9", Toast.LENGTH_LONG).show()
    }
}

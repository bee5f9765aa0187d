/*
 * Handles the server's answer to a login check and routes the user to one of three places. A null
 * response or a status other than "ok" goes to onFailure, which restores the login button and
 * shows a toast. With status "ok", flag "0" shows the server's message in a red snackbar and
 * restores the button. Flag "error" posts a LoginRedirectRunnable that opens Varification after
 * two seconds. Any other flag saves the returned user fields in SessionManagement and restarts
 * MainActivity. Every branch reads views from activity.mView_login, so that view must already be
 * inflated.
 */
package com.synelia.synelia

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * email is kept because the response body has no email field; it is stored in the session on
 * success and read by LoginRedirectRunnable through this object.
 */
class LoginCheckCallback(
        val activity: MainActivity,
        val email: String
) : Callback<AccountResponse> {

    override fun onResponse(
            call: Call<AccountResponse>,
            response: Response<AccountResponse>?
    ) {
        // The safe call makes a null body fail the check the same way a wrong status does, so the
        // `!!` calls below only run once a body is known to exist.
        if (response != null && response.body()?.status == "ok") {
            if (response.body()!!.flag == "0") {
                // Restores the button's idle label and enabled state so the user can try again
                // after a rejected check.
                activity.mView_login.findViewById<Button>(R.id.nextlogin_pop)
                    .text = "Login"
                activity.mView_login.findViewById<Button>(R.id.nextlogin_pop)
                    .isEnabled = true

                val message = response.body()!!.message
                // The "$message" template turns a null message into the text "null" instead of
                // throwing.
                val snackbar = Snackbar.make(
                    activity.mView_login.findViewById<LinearLayout>(R.id.custpo_login),
                    "$message",
                    Snackbar.LENGTH_LONG
                )
                val view = snackbar.view
                val txtv = view.findViewById<TextView>(R.id.snackbar_text)

                val myColor = ContextCompat.getColor(
                    activity.applicationContext,
                    R.color.red_light
                )
                view.setBackgroundColor(myColor)
                // textAlignment only exists from API 17 (JELLY_BEAN_MR1), so older devices fall
                // back to gravity on the snackbar's text view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    txtv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    txtv.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            } else if (response.body()!!.flag == "error") {
                val message = response.body()!!.message
                // Handler() with no arguments binds to the current thread's Looper; Retrofit on
                // Android delivers callbacks on the main thread, so the runnable also runs there.
                val handler = Handler()
                // Account not verified yet: open the verification screen after a short delay
                handler.postDelayed(LoginRedirectRunnable(this, response), 2000)
            } else {
                // Any flag other than "0" or "error", including a null flag, counts as a
                // successful login.
                val uid = response.body()!!.userid
                val phone = response.body()!!.mobile
                val whatsapp_no = response.body()!!.whatsno
                val chat_userid = response.body()!!.name
                val firstname = response.body()!!.fname
                val lastname = response.body()!!.lname
                activity.session =
                        SessionManagement(activity.applicationContext)
                // "" + uid turns the id into a String, so a null id is stored as "null".
                activity.session?.setId(
                    "" + uid,
                    email, phone, whatsapp_no, chat_userid, firstname, lastname
                )

                // Restart the activity without animation so it shows the logged-in state
                val intent = activity.intent
                // Calling overridePendingTransition(0, 0) both before and after finish()
                // suppresses the exit animation and the enter animation of the restarted copy;
                // finish() must come before startActivity() so only one instance is left.
                activity.overridePendingTransition(0, 0)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                activity.finish()
                activity.overridePendingTransition(0, 0)
                activity.startActivity(intent)
            }
        } else {
            // The Throwable carries no message, and onFailure does not read it.
            onFailure(call, Throwable())
        }
    }

    /**
     * Covers both network errors and unusable responses: it restores the login button and shows a
     * long toast.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        activity.mView_login.findViewById<Button>(R.id.nextlogin_pop)
            .text = "Login"
        activity.mView_login.findViewById<Button>(R.id.nextlogin_pop)
            .isEnabled = true
        Toast.makeText(
            activity.applicationContext, "Something went wrong! Please re-open the app.",
            Toast.LENGTH_LONG
        ).show()
    }
}

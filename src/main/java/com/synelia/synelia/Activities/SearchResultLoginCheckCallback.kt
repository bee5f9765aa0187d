/*
 * Handles the server's reply to a login check started from SearchResult, branching on the flag of
 * an "ok" reply. Flag "0" rejects the login: the Login button is restored and the server's message
 * appears in a light red snackbar. Flag "error" opens the Varification activity two seconds later
 * with the account details from the reply. Any other flag saves the account in a new
 * SessionManagement and opens MainActivity. Replies without status "ok", including those with no
 * body, go to onFailure.
 */
package com.synelia.synelia.Activities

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
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Response.AccountResponse
import com.synelia.synelia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * email is the address the user entered. The reply's own fields supply every other account detail.
 */
internal class SearchResultLoginCheckCallback(
    private val activity: SearchResult, private val email: String
) : Callback<AccountResponse> {

    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        // A null response is dropped without any change to the UI.
        if (response != null) {

            // The safe call makes a missing body compare unequal to "ok", so the reply falls
            // through to onFailure instead of throwing.
            if (response.body()?.status == "ok") {

                val flag = response.body()!!.flag

                if (flag.equals("0")) {


                    // Only this rejection branch re-enables the Login button. The other two
                    // branches move on to another activity.
                    activity.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
                    activity.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true

                    val message = response.body()!!.message

                    val snackbar = Snackbar.make(
                        activity.mView_login.findViewById<LinearLayout>(R.id.custpo_login), message.toString(),
                        Snackbar.LENGTH_LONG
                    )
                    val snackbarView = snackbar.view
                    val snckbarBoolean = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                    snackbarView.setBackgroundColor(
                        ContextCompat.getColor(
                            activity.applicationContext,
                            R.color.red_light
                        )
                    )

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snckbarBoolean.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        snckbarBoolean.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()

                } else if (flag.equals("error")) {

                    val msg = response.body()!!.message

                    // The account still needs verification: open the verification screen after a short delay
                    val handler = Handler()
                    // Two seconds after the reply, the verification screen starts with the account
                    // fields as string extras. The email comes from the constructor, not from the
                    // reply.
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            val str = response.body()!!.userid.toString()
                            val sr3 = response.body()!!.mobile.toString()
                            val sr5 = response.body()!!.whatsno.toString()
                            val sr6 = response.body()!!.name.toString()
                            val sr7 = response.body()!!.fname.toString()
                            val sr8 = response.body()!!.lname.toString()
                            val intent = Intent(activity.applicationContext, Varification::class.java)
                            intent.putExtra("uid", str)
                            intent.putExtra("email", email)
                            intent.putExtra("phone", sr3)
                            intent.putExtra("name", sr6)
                            intent.putExtra("fname", sr7)
                            intent.putExtra("lname", sr8)
                            intent.putExtra("whatsno", sr5)
                            intent.putExtra("New", "msg")
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(intent)

                        }
                    }, 2000)

                } else {

                    // Any flag other than "0" and "error", for example "1", counts as a successful
                    // login.
                    val str1 = response.body()!!.userid
                    val sr2 = response.body()!!.mobile
                    val sr4 = response.body()!!.whatsno
                    val sr5 = response.body()!!.name
                    val sr6 = response.body()!!.fname
                    val sr7 = response.body()!!.lname

                    // A new SessionManagement replaces any earlier one on the activity before the
                    // account is stored, so later reads through activity.session see this user.
                    activity.session = SessionManagement(activity.applicationContext)
                    activity.session!!.setId(str1.toString(), email, sr2, sr4, sr5, sr6, sr7)

                    val intent = Intent(activity.applicationContext, MainActivity::class.java)
                    activity.startActivity(intent)

                }

            } else {
                onFailure(call, Throwable("Unexpected status"))
            }
        }
    }

    /**
     * Also reached for non-"ok" replies. It restores the Login button and shows the same toast
     * whatever t holds.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        activity.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
        activity.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
        Toast.makeText(
            activity.applicationContext,
            "Something went wrong! Please re-open the app.",
            Toast.LENGTH_LONG
        ).show()

    }
}

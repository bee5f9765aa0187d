/*
 * Handles the server reply to a login check and picks one of three outcomes from the reply's flag.
 * A flag of "0" re-enables the login button and shows the server message in a red snackbar. A flag
 * of "error" schedules LogincheckResponseRunnable two seconds later, which opens verification with
 * the returned account fields. Any other flag saves the account into a new SessionManagement and
 * starts MainActivity. A network failure re-enables the button and shows a toast.
 */
package com.synelia.synelia.Activities

import android.content.Intent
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
 * Holds the screen whose login view and context every branch uses. It also holds the email the
 * user typed, which is passed on to the session and to the verification screen instead of being
 * read from the reply.
 */
class LogincheckCallback(
    val favourite: Favourite,
    val email: String
) : Callback<AccountResponse> {

    override fun onResponse(
        call: Call<AccountResponse>,
        response: Response<AccountResponse>?
    ) {
        if (null != response) {
            // The safe call makes a missing body compare unequal to "ok", so every !! below runs
            // only once a body is known to exist.
            if (response.body()?.status == "ok") {


                val flag: String = response.body()!!.flag

                if (flag.equals("0")) {
                    // Restores the login button so the user can try again after the server rejects
                    // the check.
                    favourite.mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
                    favourite.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true

                    val msg = response.body()!!.message
                    val sb: Snackbar = Snackbar.make(
                        favourite.mView_login.findViewById<LinearLayout>(R.id.custpo_login),
                        msg.toString(),
                        Snackbar.LENGTH_LONG
                    )
                    val snakbarview2: View = sb.view
                    sb.view.setBackgroundColor(
                        ContextCompat.getColor(
                            favourite.applicationContext,
                            R.color.red_light
                        )
                    )
                    val textView: TextView =
                        snakbarview2.findViewById<TextView>(R.id.snackbar_text)
                    // setTextAlignment exists only from API 17, so older devices centre nothing
                    // and fall back to bottom gravity.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    } else {
                        textView.setGravity(Gravity.BOTTOM)
                    }
                    sb.show()

                } else if (flag.equals("error")) {
                    response.body()!!.message
                    // Handler() binds to the calling thread's looper, and Retrofit delivers
                    // Android callbacks on the main thread, so the runnable runs there after 2000
                    // ms.
                    val handler = Handler()
                    handler.postDelayed(
                        LogincheckResponseRunnable(this ,response),
                        2000
                    )

                } else {


                    val uid = response.body()!!.userid
                    val phone = response.body()!!.mobile
                    val whatsno = response.body()!!.whatsno
                    val name = response.body()!!.name
                    val fname = response.body()!!.fname
                    val lname = response.body()!!.lname



                    // A new SessionManagement replaces any previous one on the screen before the
                    // account is saved, so MainActivity starts with this account stored.
                    favourite.session = SessionManagement(favourite.applicationContext)
                    favourite.session!!.setId(
                        uid.toString(),email,phone,whatsno,name,fname,lname)
                    val intent: Intent = Intent(
                        favourite.applicationContext,
                        MainActivity::class.java
                    )
                    favourite.startActivity(intent)
                }
            }


        }

    }

    override fun onFailure(
        call: Call<AccountResponse>,
        t: Throwable
    ) {
        // Mirrors the flag "0" branch so that a failed call also lets the user press login again.
        favourite.mView_login.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
        favourite.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
        Toast.makeText(
            favourite.applicationContext,
            "Something went wrong! Please re-open the app.",
            Toast.LENGTH_LONG
        ).show();

    }


}

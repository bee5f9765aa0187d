/*
 * Compares the code the user types with the code passed in the launching intent. On a match, it
 * saves the user ID and phone in the session and opens the main screen. On a mismatch, it restores
 * the form and shows an error for five seconds.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.synelia.synelia.MainActivity
import com.synelia.synelia.R
import com.synelia.synelia.Support.SessionManagement

class PhoneVerifyPin : AppCompatActivity() {

    internal var session: SessionManagement? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_otp_verify)

        title = ""

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        findViewById<Button>(R.id.verifynow).setOnClickListener {
            // The progress panel replaces the form before checking; only the mismatch branch swaps
            // them back.
            findViewById<LinearLayout>(R.id.progress_main).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.main).visibility = View.GONE


            val verifyp = findViewById<EditText>(R.id.verifyp)

            val pi = verifyp.text.toString()

            val intent = intent

            // The cast throws if the "Code", "UserID" or "Phone" extra is missing.
            val code = intent.getStringExtra("Code") as String

            val uid = intent.getStringExtra("UserID") as String

            val phone = intent.getStringExtra("Phone") as String


            // This is an exact string match, so typed spaces make it fail.
            if (pi == code) {
                session = SessionManagement(getApplicationContext())

                session!!.setId(uid, phone, "", "", "", "", "")
                val iz = Intent(applicationContext, MainActivity::class.java)
                // The new-task flag is needed because the start goes through the application
                // context, not this activity.
                iz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                applicationContext.startActivity(iz)
            }
            else {
                findViewById<LinearLayout>(R.id.progress_main).visibility = View.GONE
                findViewById<LinearLayout>(R.id.main).visibility = View.VISIBLE
                findViewById<TextView>(R.id.errormsg2).visibility = View.VISIBLE


                // INVISIBLE hides the error after 5000 ms but keeps its layout space.
                Handler().postDelayed({ findViewById<TextView>(R.id.errormsg2).visibility = View.INVISIBLE }, 5000)
            }

        }

        findViewById<TextView>(R.id.resendtext).text = Html.fromHtml("<p><u>Resend OTP</u></p>");


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the up arrow, acts as back and counts as handled.
        onBackPressed()
        return true
    }
}

/*
 * Fills the profile fields with the name, mobile and email stored in the session, and treats any
 * options-menu selection as back navigation.
 */
package com.synelia.synelia.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import com.synelia.synelia.R
import com.synelia.synelia.Support.SessionManagement

import kotlinx.android.synthetic.main.myprofile.*

class MyProfile : AppCompatActivity() {
    internal var session: SessionManagement? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myprofile)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "My Profile"

        session = SessionManagement(applicationContext)
        // Reads a map keyed by session names; a key missing from it yields null.
        val user = session!!.getUserDetails()
        val fid = user["FID"]
        val name = user["NAME"]
        val mobile = user["MOBILE"]
        val email = user["EMAIL"]
        my_email.setText(email)
        my_mobile.setText(mobile)
        my_name.setText(name)
    }

    // Every menu item, including the up arrow enabled in onCreate, goes back and is reported as
    // handled.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}

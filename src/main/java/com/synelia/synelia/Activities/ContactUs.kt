/*
 * Shows a fixed layout titled "Contact Us" with an up arrow in the action bar, and any menu
 * selection simply goes back.
 */
package com.synelia.synelia.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.synelia.synelia.R

/**
 * Contact Us: how to reach the shop.
 */
class ContactUs : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        // The `!!` requires the activity's theme to provide an action bar, or onCreate throws
        // here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Contact Us"
    }

    /**
     * Every item, the up arrow included, runs the back action and reports the selection as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}

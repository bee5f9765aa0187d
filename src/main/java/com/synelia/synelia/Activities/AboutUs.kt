/*
 * Shows a fixed layout titled "About Us" with an up arrow in the action bar, and any menu
 * selection simply goes back.
 */
package com.synelia.synelia.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.synelia.synelia.R

/**
 * About Us: a page of text on the shop.
 */
class AboutUs : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        // The `!!` requires the activity's theme to provide an action bar, or onCreate throws
        // here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "About Us"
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

/*
 * Runnable that returns the registration popup's button, found through the callback's activity, to
 * its enabled "Sign Up" state.
 */
package com.synelia.synelia.Activities

import android.widget.Button
import com.synelia.synelia.R

/**
 * Restores the sign-up button after a registration attempt.
 */
internal class RegisterRetryRunnable(
    private val outer: SearchResultRegisterCallback
) : Runnable {
    override fun run() {
        outer.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        // Enabling it again lets the user press the button for another attempt.
        outer.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
    }

}

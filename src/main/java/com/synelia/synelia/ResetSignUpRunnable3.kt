/*
 * A delayed task that RegisterCallback3 posts to restore the registration button's "Sign Up" text
 * and re-enable it.
 */
package com.synelia.synelia

import android.widget.Button

internal class ResetSignUpRunnable3(private val callback: RegisterCallback3) : Runnable {

    override fun run() {
        callback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        callback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
    }
}

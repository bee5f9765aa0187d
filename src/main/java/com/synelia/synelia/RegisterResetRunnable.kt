/*
 * Run later through a Handler to put the sign-up button back to its "Sign Up" label and enabled
 * state, reaching the activity through the RegisterCallback it holds.
 */
package com.synelia.synelia

import android.widget.Button

class RegisterResetRunnable(
    val callback: RegisterCallback
) : Runnable {

    override fun run() {
        callback.activity.mView_reg
            .findViewById<Button>(R.id.nextlogin_popreg)
            .setText("Sign Up")
        callback.activity.mView_reg
            .findViewById<Button>(R.id.nextlogin_popreg)
            .setEnabled(true)
    }

}

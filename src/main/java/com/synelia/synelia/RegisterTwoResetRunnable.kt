/*
 * Does the same sign-up button reset as RegisterResetRunnable, but holds MainActivity directly, so
 * it can be posted without a RegisterCallback.
 */
package com.synelia.synelia

import android.widget.Button

class RegisterTwoResetRunnable(
        val activity: MainActivity
) : Runnable {

    override fun run() {
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)
            .setText("Sign Up")
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)
            .setEnabled(true)
    }

}

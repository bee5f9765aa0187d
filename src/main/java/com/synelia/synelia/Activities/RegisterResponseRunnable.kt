/*
 * Posted by RegisterCallback after a flag "1" sign-up reply, it restores the Sign Up label and
 * re-enables that button on the registration view.
 */
package com.synelia.synelia.Activities

import android.widget.Button
import com.synelia.synelia.R

class RegisterResponseRunnable(
    private val callback: RegisterCallback
    ) : Runnable {
        override fun run() {
            callback.favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
            callback.favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
        }
    }

package com.synelia.synelia.Activities

import android.widget.Button
import com.synelia.synelia.R

class RegisterResetRunnable(
    private val callback: RegisterSecondCallback
) : Runnable {
    override fun run() {
        callback.favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
        callback.favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
    }
}

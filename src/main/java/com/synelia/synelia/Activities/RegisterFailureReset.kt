/*
 * Runnable that, through registerFailureCallback's productView, sets the nextlogin_popreg button
 * in mView_reg back to "Sign Up" and enables it again.
 */
package com.synelia.synelia.Activities

import android.widget.Button

import com.synelia.synelia.R

internal class RegisterFailureReset(val registerFailureCallback: RegisterCallback2) : Runnable{
    override fun run() {
        registerFailureCallback.productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
        registerFailureCallback.productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
    }
}

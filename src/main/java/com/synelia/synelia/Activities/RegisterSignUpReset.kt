/*
 * Runnable that, through registerCallback's productView, restores the nextlogin_popreg button in
 * mView_reg to "Sign Up" and re-enables it.
 */
package com.synelia.synelia.Activities

import android.widget.Button

import com.synelia.synelia.R

internal class RegisterSignUpReset(val registerCallback: RegisterCallback1) : Runnable{
    override fun run() {
        registerCallback.productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
        registerCallback.productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
    }
}

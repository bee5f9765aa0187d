/*
 * Posted 2000 ms after a flag "1" reply by FavouriteRegisterCallbackB, it relabels the
 * registration dialog's sign-up button "Sign Up" and enables it.
 */
package com.synelia.synelia.Activities

import android.widget.Button

import com.synelia.synelia.R

class ResetSignUpButtonB(private val callback: FavouriteRegisterCallbackB) : Runnable {

    override fun run() {
        callback.favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        callback.favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
    }

}

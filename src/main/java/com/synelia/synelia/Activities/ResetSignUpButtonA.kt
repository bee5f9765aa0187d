/*
 * A Runnable that gives the Sign Up button in the registration view, reached through the given
 * FavouriteRegisterCallbackA, its label back and enables it.
 */
package com.synelia.synelia.Activities

import android.widget.Button
import com.synelia.synelia.R

class ResetSignUpButtonA(
    private val callback: FavouriteRegisterCallbackA
) : Runnable {
    override fun run() {
        callback.favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
        callback.favourite.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)
    }
}

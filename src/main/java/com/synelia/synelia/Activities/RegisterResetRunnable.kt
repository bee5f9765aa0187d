/*
 * Restores the Sign Up label and re-enables the button on the registration view, which it reaches
 * through the given callback's activity, so the user can submit again.
 */
package com.synelia.synelia.Activities

import android.widget.Button
import com.synelia.synelia.R

class RegisterResetRunnable(private val callback: SubCatalogViewRegisterCallback) : Runnable {
    override fun run() {
        callback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        callback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
    }
}

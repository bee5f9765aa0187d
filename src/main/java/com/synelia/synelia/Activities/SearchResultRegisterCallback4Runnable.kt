/*
 * Runnable posted by SearchResultRegisterCallback4 after flag "1"; it resets the registration
 * dialog's sign-up button through the callback's searchResult.
 */
package com.synelia.synelia.Activities

import android.widget.Button

import com.synelia.synelia.R

class SearchResultRegisterCallback4Runnable(private val callback: SearchResultRegisterCallback4):Runnable {
    override fun run() {
        callback.searchResult.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        callback.searchResult.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
    }
}

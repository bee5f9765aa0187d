/*
 * ProductViewSingleRegisterCallback posts this 2000 ms after a flag "1" reply. It turns
 * nextlogin_popreg back into an enabled "Sign Up" button.
 */
package com.synelia.synelia.Activities

import android.widget.Button
import com.synelia.synelia.R

class ProductViewSingleRegisterRunnable(val outer: ProductViewSingleRegisterCallback) : Runnable{
    override fun run() {
        outer.productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")

        outer.productViewSingle.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
    }

}

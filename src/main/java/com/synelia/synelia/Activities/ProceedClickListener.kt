/*
 * Starts checkout from the Cart screen. A click shows Loading.. and disables proce against repeat
 * taps, then sends check_cart for the session FID, leaving CheckoutCallback to restore the button.
 */
package com.synelia.synelia.Activities

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R

class ProceedClickListener(val cart: Cart) : View.OnClickListener {
    override fun onClick(view: View?) {
            val t1 = cart.findViewById<View>(R.id.ptc) as TextView
            t1.text = "Loading.."
            val l3 = cart.findViewById<View>(R.id.proce) as RelativeLayout
            l3.isEnabled = false

            // FID must be present and parse as an Int; otherwise !! or toInt throws.
            val FID = cart.session!!.userDetails["FID"] as String?
            val apiInterface = ApiInterface.Factory.create()

            apiInterface.GetSetCart("check_cart",
                    FID!!.toInt(), 0, 0, 0, "", "").enqueue(CheckoutCallback(this))
    }
}

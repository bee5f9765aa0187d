/*
 * Click handler for the cart's coupon button. It reads the typed code into cart.cu1 and shows a
 * red snackbar when the code is empty. Otherwise it sends the code with the session's FID to the
 * apply-coupon endpoint, passing this listener to CouponApplyCallback, which handles the reply.
 */
package com.synelia.synelia.Activities

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.synelia.synelia.Api.ApiInterface
import com.synelia.synelia.R

/**
 * Holds the Cart so the reply callback can reach the activity through this listener.
 */
class CouponApplyClickListener(val cart: Cart) : View.OnClickListener {
    override fun onClick(v: View) {
            // FID is read before the empty check. The session must be non-null here, and a missing
            // FID throws later at `fid!!`.
            val fid = cart.session!!.userDetails["FID"] as String?
            cart.cu1 = (cart.findViewById<View>(R.id.coupon) as EditText).text.toString()
            // An empty code is rejected locally and no request is sent.
            if (cart.cu1.equals("")) {
                Snackbar.make(cart.findViewById<View>(R.id.cartlay) as RelativeLayout, "Enter Coupon Code", Snackbar.LENGTH_LONG).also {
                    val sbView = it.view
                    val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(cart.applicationContext, (R.color.colorRed)))

                    // textAlignment exists only from API 17. Older devices fall back to bottom
                    // gravity.
                    when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 -> {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        }
                        else -> {
                            textView.gravity = Gravity.BOTTOM
                        }
                    }

                }.show()
            } else {
                val apiInterface = ApiInterface.Factory.create()
                // Only reached with a non-empty code.
                apiInterface.Getapplycoupon(fid!!, cart.cu1).enqueue(CouponApplyCallback(this))
            }
    }
}

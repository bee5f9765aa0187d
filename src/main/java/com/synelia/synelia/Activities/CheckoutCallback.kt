/*
 * Handles the reply to the check_cart request that ProceedClickListener enqueues, and works only
 * through that listener's Cart screen. On every reply with a response, and on failure, it sets the
 * ptc label back to its idle text and re-enables proce. A zero count blocks checkout with a red
 * snackbar, while any other count forwards Cart's totals to Proceed.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.R
import com.synelia.synelia.Response.CartResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Resets the checkout button that ProceedClickListener set to loading and disabled, then either
 * warns or opens Proceed.
 */
class CheckoutCallback(val listener: ProceedClickListener) : Callback<CartResponse> {
    override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
            // A null response skips every branch, so the button keeps its Loading text and stays
            // disabled.
            if (response != null) {
                val body = response.body()
                // A null body or any status other than "ok" only restores the button, with no
                // message.
                if (body != null && body.status.equals("ok")) {
                    // A count of 0 refuses checkout with the "0 QTY not allowed" snackbar; any
                    // nonzero count continues to Proceed.
                    if (response.body()!!.count == 0) {
                        val t1 = listener.cart.findViewById<View>(R.id.ptc) as TextView
                        t1.text = "Proceed to checkout"
                        val l3 = listener.cart.findViewById<View>(R.id.proce) as RelativeLayout
                        l3.isEnabled = true
                        Snackbar.make(listener.cart.findViewById<View>(R.id.cartlay) as RelativeLayout, "0 QTY not allowed ! ", Snackbar.LENGTH_LONG).also {
                            val sbView = it.view
                            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(listener.cart.applicationContext, (R.color.colorRed)))

                            when {
                                // textAlignment exists only from API 17 (JELLY_BEAN_MR1), so older
                                // devices center the text through gravity instead.
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 -> {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                }
                                else -> {
                                    textView.gravity = Gravity.CENTER
                                }
                            }

                        }.show()

                    } else {
                        // The extras carry values Cart already holds, such as grandtot set by
                        // CouponApplyCallback, so they reflect whichever coupon was last applied.
                        val proceedintent = Intent(listener.cart.applicationContext, Proceed::class.java)
                        proceedintent.putExtra("coutotal", listener.cart.couponval)
                        proceedintent.putExtra("gst", listener.cart.gst)
                        proceedintent.putExtra("grandtot", listener.cart.grandtot)
                        proceedintent.putExtra("productcharge", listener.cart.productcharge)
                        proceedintent.putExtra("totweight1", listener.cart.totweight1)
                        proceedintent.putExtra("countryval",listener.cart.countryval)
                        listener.cart.startActivity(proceedintent)
                        // The button is restored after startActivity, so it is usable again when
                        // the user returns to Cart.
                        val t1 = listener.cart.findViewById<View>(R.id.ptc) as TextView
                        t1.text = "Proceed to checkout"
                        val l3 = listener.cart.findViewById<View>(R.id.proce) as RelativeLayout
                        l3.isEnabled = true
                    }
                } else {
                    val t1 = listener.cart.findViewById<View>(R.id.ptc) as TextView
                    t1.text = "Proceed to checkout"
                    val l3 = listener.cart.findViewById<View>(R.id.proce) as RelativeLayout
                    l3.isEnabled = true
                }
        }
    }

    /**
     * Network or parsing failures restore the button, show a toast and print the throwable to
     * standard output.
     */
    override fun onFailure(call: Call<CartResponse>, t: Throwable) {
        val t1 = listener.cart.findViewById<View>(R.id.ptc) as TextView
        t1.text = "Proceed to checkout"
        val l3 = listener.cart.findViewById<View>(R.id.proce) as RelativeLayout
        l3.isEnabled = true
        Toast.makeText(listener.cart.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
        println(t)
    }
}

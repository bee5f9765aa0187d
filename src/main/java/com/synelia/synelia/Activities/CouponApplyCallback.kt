/*
 * Applies the server's coupon result to the Cart screen held by CouponApplyClickListener. A
 * non-empty message in an ok reply is shown as a red snackbar and nothing else changes. An ok
 * reply without a message reveals the discount views, fills them from cart_price,
 * discounted_amount_cost and total_cost, and stores totals back on Cart for checkout to forward.
 */
package com.synelia.synelia.Activities

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.synelia.synelia.R
import com.synelia.synelia.Response.couponResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CouponApplyCallback(val listener: CouponApplyClickListener) : Callback<couponResponse> {
    override fun onResponse(call: Call<couponResponse>, response: Response<couponResponse>?) {
        // A null response or body gets a retry toast; a body whose status is not "ok" falls
        // through with no feedback.
        if(response != null && response.body() != null){
            if (response.body()!!.status.equals("ok")) {
                val message = response.body()!!.message
                // The message field decides the outcome: any non-empty text counts as a refusal,
                // and the discount is not applied.
                if(!message.isNullOrEmpty()){
                    Snackbar.make(listener.cart.findViewById<View>(R.id.cartlay) as RelativeLayout, message!!.toString(), Snackbar.LENGTH_LONG).also {
                        val sbView = it.view
                        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                        sbView.setBackgroundColor(ContextCompat.getColor(listener.cart.applicationContext, (R.color.colorRed)))

                        when {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 -> {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            }
                            else -> {
                                // On devices below API 17 this branch sets bottom gravity, unlike
                                // CheckoutCallback, which centers the text.
                                textView.gravity = Gravity.BOTTOM
                            }
                        }

                    }.show()



                }else {

            val couponcard = listener.cart.findViewById<View>(R.id.couponcard) as CardView
            couponcard.visibility = View.VISIBLE
            val shipcost = listener.cart.findViewById<View>(R.id.shipcost) as LinearLayout
            shipcost.visibility = View.VISIBLE
            // The !! calls below throw if cart_price or total_cost is null, which ends this
            // callback partway with the coupon card and shipping row already visible.
            listener.cart.couponval = response.body()!!.discounted_amount_cost.toString()
            listener.cart.total1 = response.body()!!.total_cost!!.toInt()
            listener.cart.total2 = response.body()!!.cart_price!!.toInt()
            (listener.cart.findViewById<View>(R.id.couponapply) as TextView).text = listener.cart.cu1

            (listener.cart.findViewById<View>(R.id.shipch) as TextView).text = "Total Amount"

            // These floats are used only for display and are formatted to two decimals, so a
            // cart_price of 450 shows as "₹ 450.00".
            val f1 = response.body()!!.cart_price!!.toFloat()
            val f12 = response.body()!!.discounted_amount_cost!!.toFloat()
            val f11 = response.body()!!.total_cost!!.toFloat()

            (listener.cart.findViewById<View>(R.id.textView18) as TextView).text = "Discount"
            (listener.cart.findViewById<View>(R.id.textView15) as TextView).text = "Gst"
            (listener.cart.findViewById<View>(R.id.coupon) as EditText).text = null
            (listener.cart.findViewById<View>(R.id.textView17) as TextView).text = "₹ " + String.format("%.2f", listener.cart.gst.toFloat())
            (listener.cart.findViewById<View>(R.id.total_price) as TextView).text = "- ₹ " + String.format("%.2f", f12)

            (listener.cart.findViewById<View>(R.id.product_charge) as TextView).text = "₹ " + String.format("%.2f", f1)
            // The grand total is total_cost plus Cart's gst; with total_cost 900 and gst parsing
            // to 162, f is 1062.0 and grandtot becomes "1062.0".
            val f = (f11) + listener.cart.gst.toFloat()
            listener.cart.grandtot = f.toString()
            (listener.cart.findViewById<View>(R.id.shipchamt) as TextView).text = "₹ " + String.format("%.2f", f)
            (listener.cart.findViewById<View>(R.id.carttotal) as TextView).text = "Total ₹ " + String.format("%.2f", f)
            // finaltot receives the discount amount f12, not the grand total f.
            listener.cart.finaltot = f12.toString()
           }
        }
        }
        else {
            Toast.makeText(listener.cart.applicationContext, "Please try again!",
                    Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A failed call only shows a short toast; Cart's values and views are left untouched.
     */
    override fun onFailure(call: Call<couponResponse>, t: Throwable) {
        Toast.makeText(listener.cart.applicationContext, "Please",
                Toast.LENGTH_LONG).show()
    }
}

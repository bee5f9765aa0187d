/*
 * Switches checkout between dropship and normal shipping when a checkbox changes. It records the
 * choice in `Proceed.dropship`, clears any shipping selection, toggles the related views, and
 * rebuilds the payment and shipping lists in the same order as the billing submit.
 */
package com.synelia.synelia.Activities

import android.support.v7.widget.CardView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout

import com.synelia.synelia.R

import kotlin.jvm.internal.Ref

internal class DropshipCheckedChangeListener(private val proceed: Proceed, private val drovisi: Ref.ObjectRef<*>, private val checkBox: CheckBox) : CompoundButton.OnCheckedChangeListener {


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The state is read from the `dropshipping1` checkbox in the activity rather than from
        // `isChecked`. The branch therefore follows that view no matter which button fired.
        val dropshipping = proceed.findViewById<View>(R.id.dropshipping1) as CheckBox
        if (dropshipping.isChecked) {
            proceed.dropship = "1"
            // Both branches reset `shippingid` and `ship`, so a shipping choice made before the
            // toggle does not carry over.
            proceed.shippingid = ""
            (proceed).ship = 0
            (drovisi.element as LinearLayout).visibility = View.VISIBLE
            (proceed.findViewById<View>(R.id.sameShipingAddress) as CheckBox).visibility = View.GONE
            (proceed.findViewById<View>(R.id.sameBillingAddress) as CheckBox).visibility = View.GONE
            (proceed.findViewById<View>(R.id.selectedshipping) as CardView).visibility = View.GONE
            // Ticking dropship also unticks the checkbox passed in.
            checkBox.isChecked = false

            proceed.albumList2!!.clear()
            if (proceed.pay == "") {
                (proceed)!!.prepareData()
            } else {
                proceed.setpayment((proceed.pay).toString())
            }
            (proceed)!!.prepareshipping()

        } else {
            // When unticked, the same-shipping option reappears, while same-billing stays hidden.
            proceed.dropship = "0"
            proceed.shippingid = ""
            (proceed).ship = 0
            (drovisi.element as LinearLayout).visibility = View.GONE
            (proceed.findViewById<View>(R.id.sameShipingAddress) as CheckBox).visibility = View.VISIBLE
            (proceed.findViewById<View>(R.id.sameBillingAddress) as CheckBox).visibility = View.GONE
            (proceed.findViewById<View>(R.id.selectedshipping) as CardView).visibility = View.GONE
            // The same rebuild runs here: clear, then `prepareData` or `setpayment`, then
            // `prepareshipping`.
            proceed.albumList2!!.clear()
            if (proceed.pay == "") {
                (proceed)!!.prepareData()
            } else {
                proceed.setpayment((proceed.pay).toString())
            }
            (proceed)!!.prepareshipping()
        }
    }
}

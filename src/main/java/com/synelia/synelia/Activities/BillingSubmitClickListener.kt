/*
 * Checks the billing form when the user taps submit, and either reveals the rest of checkout or
 * shows a red snackbar naming the problem. Every field it reads, and every flag it acts on, lives
 * on the `Proceed` activity. Four of its views arrive as `Ref.ObjectRef` holders, and their
 * `element` is cast to a concrete layout type each time it is used. A successful submit always
 * runs the same steps in order: hide the editor, show the summary and the later cards, save the
 * billing details, then rebuild the payment and shipping lists.
 */
package com.synelia.synelia.Activities

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.synelia.synelia.R

import kotlin.jvm.internal.Ref

internal class BillingSubmitClickListener(private val proceed: Proceed, private val billingAddr: Ref.ObjectRef<*>, private val billingAddr_edit: Ref.ObjectRef<*>, private val checkBox: CheckBox, private val Submit: Ref.ObjectRef<*>, private val drovisi: Ref.ObjectRef<*>) :
        View.OnClickListener {

    override fun onClick(view: View?) {
        // When the country is not INDIA, the postal code is set to "1". That makes the non-empty
        // postal-code check below pass for foreign addresses.
        if (proceed.BL_country != "INDIA") {
            proceed.BL_pcode!!.setText("1")
        }
        // All ten required values must be non-empty. Country is compared through `toString()`, and
        // the other nine are read from their views.
        if (proceed.BL_Fname!!.text.toString() != "" && proceed.BL_Lname!!.text.toString() != "" && proceed.BL_addr1!!.text.toString() != "" && proceed.BL_city!!.text.toString() != "" && proceed.BL_pcode!!.text.toString() != "" && proceed.BL_state!!.text.toString() != "" && proceed.BL_country.toString() != "" && proceed.BL_phoneN!!.text.toString() != "" && proceed.BL_whats!!.text.toString() != "" && proceed.BL_Email!!.text.toString() != "") {
            // The 15-character length is read from this view, while the non-empty test reads
            // `BL_gstN`.
            val ET = proceed.findViewById<EditText>(R.id.edit_Billing_GSTno)
            // A filled-in GST number must be exactly 15 characters; an empty one is accepted
            if (proceed.BL_gstN!!.text.toString() != "" && ET.text.toString().length == 15) {
                (billingAddr.element as RelativeLayout).visibility = View.VISIBLE
                (billingAddr_edit.element as LinearLayout).visibility = View.GONE
                // From here on, the inline editor is swapped for the read-only billing summary.
                checkBox.visibility = View.VISIBLE
                (Submit.element as LinearLayout).visibility = View.VISIBLE
                proceed.editBilling!!.visibility = View.VISIBLE
                (proceed.findViewById<View>(R.id.dro) as CardView).visibility = View.VISIBLE
                (proceed.findViewById<View>(R.id.ddd1) as CardView).visibility = View.VISIBLE
                (proceed.findViewById<View>(R.id.calshippro) as CardView).visibility = View.VISIBLE
                (proceed.findViewById<View>(R.id.payme) as CardView).visibility = View.VISIBLE
                (proceed.findViewById<View>(R.id.chargespro) as LinearLayout).visibility = View.VISIBLE
                // The bank details card is shown only when the stored payment method is exactly
                // "Direct Bank Transfer". Any other value hides it.
                if (proceed.pay == "Direct Bank Transfer") {
                    (proceed.findViewById<View>(R.id.bankdetail) as CardView).visibility = View.VISIBLE
                } else {
                    (proceed.findViewById<View>(R.id.bankdetail) as CardView).visibility = View.GONE
                }

                // When `difadd` is "1", an empty shipping radio label shows the address-entry
                // card. A non-empty label shows the selected-shipping card instead.
                if (proceed.difadd.equals("1")) {
                    val radio = proceed.findViewById<RadioButton>(R.id.radio_shipping)
                    if (radio.text.toString() == "") {
                        (proceed.findViewById<View>(R.id.ShippingAddress1) as CardView).visibility = View.VISIBLE
                    } else {
                        (proceed.findViewById<View>(R.id.selectedshipping) as CardView).visibility = View.VISIBLE
                    }
                } else {
                    (proceed.findViewById<View>(R.id.ShippingAddress1) as CardView).visibility = View.GONE
                }

                // The dropship section follows the `dropship` flag, which
                // `DropshipCheckedChangeListener` sets.
                if (proceed.dropship.equals("1")) {
                    (drovisi.element as LinearLayout).visibility = View.VISIBLE
                } else {
                    (drovisi.element as LinearLayout).visibility = View.GONE
                }
                (proceed)!!.SaveBillingDetails()
                // The list is cleared before it is rebuilt. `prepareData` runs when no payment
                // method has been chosen yet (`pay` is ""). Otherwise `setpayment` replays the
                // stored method, and `prepareshipping` always runs last.
                proceed.albumList2!!.clear()
                if (proceed.pay == "") {
                    (proceed)!!.prepareData()
                } else {
                    proceed.setpayment((proceed.pay).toString())
                }
                (proceed)!!.prepareshipping()
        }
            else if (proceed.BL_gstN!!.text.toString() == "") {
                (billingAddr.element as RelativeLayout).visibility = View.VISIBLE
                (billingAddr_edit.element as LinearLayout).visibility = View.GONE
                // This is the empty-GST branch. It performs the same reveal, save and rebuild
                // steps as the 15-character branch above, so a change to either branch needs
                // matching edits in the other.
                checkBox.visibility = View.VISIBLE
                (Submit.element as LinearLayout).visibility = View.VISIBLE
                proceed.editBilling!!.visibility = View.VISIBLE
                (proceed.findViewById<View>(R.id.dro) as CardView).visibility = View.VISIBLE
                (proceed.findViewById<View>(R.id.ddd1) as CardView).visibility = View.VISIBLE
                (proceed.findViewById<View>(R.id.calshippro) as CardView).visibility = View.VISIBLE
                (proceed.findViewById<View>(R.id.payme) as CardView).visibility = View.VISIBLE
                (proceed.findViewById<View>(R.id.chargespro) as LinearLayout).visibility = View.VISIBLE
                if (proceed.pay == "Direct Bank Transfer") {
                    (proceed.findViewById<View>(R.id.bankdetail) as CardView).visibility = View.VISIBLE
                } else {
                    (proceed.findViewById<View>(R.id.bankdetail) as CardView).visibility = View.GONE
                }

                if (proceed.difadd.equals("1")) {
                    val radio = proceed.findViewById<RadioButton>(R.id.radio_shipping)
                    if (radio.text.toString() == "") {
                        (proceed.findViewById<View>(R.id.ShippingAddress1) as CardView).visibility = View.VISIBLE
                    } else {
                        (proceed.findViewById<View>(R.id.selectedshipping) as CardView).visibility = View.VISIBLE
                    }
                } else {
                    (proceed.findViewById<View>(R.id.ShippingAddress1) as CardView).visibility = View.GONE
                }
                if (proceed.dropship.equals("1")) {
                    (drovisi.element as LinearLayout).visibility = View.VISIBLE
                } else {
                    (drovisi.element as LinearLayout).visibility = View.GONE
                }
                (proceed)!!.SaveBillingDetails()

                // The same order applies here: clear, then payment, then shipping.
                proceed.albumList2!!.clear()
                if (proceed.pay == "") {
                    (proceed)!!.prepareData()
                } else {
                    proceed.setpayment((proceed.pay).toString())
                }
                (proceed)!!.prepareshipping()
            }
            else {
                // This is reached when the GST field is filled but its length is not 15. For
                // example, a 14-character entry lands here and nothing is saved.
                val snackbar = Snackbar.make(proceed.findViewById<View>(R.id.container) as RelativeLayout, "GST fields must be 15 digit..", Snackbar.LENGTH_LONG)
                val sbView = snackbar.view
                // The snackbar's own text view is looked up so that its alignment can be set.
                val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(proceed.applicationContext, R.color.red_light))
                // `textAlignment` exists only from API 17 (JELLY_BEAN_MR1). Older devices fall
                // back to centering with gravity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.CENTER_HORIZONTAL
                }
                snackbar.show()
            }


        } else {
            // This is reached when any of the ten required values is empty. The GST rule is not
            // checked at all in that case.
            val snackbar = Snackbar.make(proceed.findViewById<View>(R.id.container) as RelativeLayout, "All fields is required..", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(proceed.applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.CENTER_HORIZONTAL
            }
            snackbar.show()
        }
    }
}

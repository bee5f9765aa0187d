/*
 * Builds a plain-text product summary, with each label wrapped in asterisks, and offers it through
 * the system share chooser. A click pre-fills dialog1's rate field with the list price and shows
 * the dialog. Tapping Done assembles the text from the constructor values and from ProductView's
 * name and detail fields. Tapping the close icon dismisses the dialog.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.synelia.synelia.R

/**
 * Shares a product's text summary. A field is left out when it is "0" or "" (which marker applies
 * depends on the field).
 */
internal class ShareDetailClickListener(private val productView: ProductView, private val productPrice: String, private val productPcs: String, private val productFabric: String,
                                           private val weight: String, private val siSt: String, private val idealFor: String, private val bottomFabric: String,
                                           private val dupattaFabric: String, private val sareeFabric: String, private val blouseFabric: String, private val lehengaFabric: String) : View.OnClickListener {

    /**
     * Each click re-registers the dialog's listeners, replacing the ones from earlier clicks.
     */
    override fun onClick(v: View) {
        var str = ""
        // The rate field starts out holding the list price, so the price line uses the list price
        // only when the user clears the field.
        productView.mView1.findViewById<EditText>(R.id.prorate1).setText(productPrice)
        productView.dialog1!!.show()
        productView.mView1.findViewById<Button>(R.id.donecart1).setOnClickListener {
            val avg = productView.mView1.findViewById<EditText>(R.id.prorate1)
            val rateavg = avg.text.toString()

            // The summary begins with the catalog name when productView.productName is neither ""
            // nor "0". Otherwise the first line that is added starts with a newline.
            if (productView.productName != "" && productView.productName != "0") {
                str = "   *Catalog Name:* " + productView.productName
            }
            // Fabric, weight, piece count and price use "0" as their absent marker, while size,
            // ideal-for and the five garment fabrics use "". For example, weight "0" with siSt "M"
            // adds only the size line.
            if (productFabric != "0") {
                str = "$str\n *Fabric:* $productFabric"
            }
            if (weight != "0") {
                str = "$str\n *Weight:* $weight"
            }
            if (siSt != "") {
                str = "$str\n *Size / Stitch:* $siSt"
            }
            if (idealFor != "") {
                str = "$str\n *Ideal For:* $idealFor"
            }
            if (bottomFabric != "") {
                str = "$str\n *Bottom Fabric:* $bottomFabric"
            }
            if (dupattaFabric != "") {
                str = "$str\n *Dupatta Fabric:* $dupattaFabric"
            }
            if (sareeFabric != "") {
                str = "$str\n *Saree Fabric:* $sareeFabric"
            }
            if (blouseFabric != "") {
                str = "$str\n *Blouse Fabric:* $blouseFabric"
            }
            if (lehengaFabric != "") {
                str = "$str\n *Lehenga Fabric:* $lehengaFabric"
            }
            if (productPcs != "0") {
                str = "$str\n *Piece:* $productPcs"
            }
            // An edited rate replaces the list price. For example, price "500" with the rate
            // edited to "450" gives "*Avg Price:* ₹450".
            if (productPrice != "0") {
                if (rateavg == "") {
                    str = "$str\n *Avg Price:* ₹$productPrice"
                } else {
                    str = "$str\n *Avg Price:* ₹$rateavg"
                }
            }
            // productView.other4 is appended below a "*Detail:*" label line, but only when
            // productView.productOther is non-empty.
            if (productView.productOther != "") {
                str = str + "\n *Detail:* \n" + productView.other4
            }
            // If no share target can be launched, the exception is only logged.
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                // The intent carries a fixed subject and the summary as EXTRA_TEXT with type
                // text/plain, so any app that accepts plain text can appear in the chooser.
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Flaw Swing")
                shareIntent.putExtra(Intent.EXTRA_TEXT, str)
                shareIntent.type = "text/plain"
                productView.startActivity(Intent.createChooser(shareIntent, "Share"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Closing the dialog dismisses it without sharing.
        productView.mView1.findViewById<ImageView>(R.id.popClose1).setOnClickListener { productView.dialog1!!.dismiss() }
    }
}

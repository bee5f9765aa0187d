/*
 * Turns the fields of a ProductViewSingle into a share text and hands it to the system chooser.
 * Every tap on the view resets the rate field and sets a new listener on the done button,
 * replacing the one from the previous tap, so each press of done starts one share. The text is
 * assembled when done is pressed, so it carries the rate as edited at that moment.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.synelia.synelia.R

/**
 * Opens the rate popup with the product price; its button shares the product's text summary,
 * with the edited rate as the average price.
 */
class ShareDetailListener(private val productViewSingle: ProductViewSingle) : View.OnClickListener {
    override fun onClick(v: View) {
        val p = productViewSingle
        p.mView1.findViewById<EditText>(R.id.prorate1).setText(p.ProductPrice)
        p.dialog1!!.show()
        p.mView1.findViewById<Button>(R.id.donecart1).setOnClickListener {
            val rateavg = p.mView1.findViewById<EditText>(R.id.prorate1).text.toString()
            var str = if (p.ProductName != "" && p.ProductName != "0") "   *Catalog Name:* " + p.ProductName else ""
            // Fabric, weight and piece count are left out only when they equal "0"; the other
            // optional fields are left out only when empty.
            if (p.ProductFabric != "0") str = "$str\n *Fabric:* ${p.ProductFabric}"
            if (p.weight != "0") str = "$str\n *Weight:* ${p.weight}"
            if (p.si_st != "") str = "$str\n *Size / Stitch:* ${p.si_st}"
            if (p.ideal_for != "") str = "$str\n *Ideal For:* ${p.ideal_for}"
            if (p.bottom_fabric != "") str = "$str\n *Bottom Fabric:* ${p.bottom_fabric}"
            if (p.dupatta_fabric != "") str = "$str\n *Dupatta Fabric:* ${p.dupatta_fabric}"
            if (p.saree_fabric != "") str = "$str\n *Saree Fabric:* ${p.saree_fabric}"
            if (p.blouse_fabric != "") str = "$str\n *Blouse Fabric:* ${p.blouse_fabric}"
            if (p.lehenga_fabric != "") str = "$str\n *Lehenga Fabric:* ${p.lehenga_fabric}"
            if (p.ProductPcs != "0") str = "$str\n *Piece:* ${p.ProductPcs}"
            // A cleared rate falls back to the price: price "1200" with an empty field gives
            // "₹1200", and with "950" typed gives "₹950". A price of "0" drops the line whatever
            // was typed.
            if (p.ProductPrice != "0") str = "$str\n *Avg Price:* ₹" + (if (rateavg == "") p.ProductPrice else rateavg)
            if (p.ProductOther != "") str = str + "\n *Detail:* \n" + p.other4
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Flaw Swing")
            shareIntent.putExtra(Intent.EXTRA_TEXT, str)
            shareIntent.type = "text/plain"
            p.startActivity(Intent.createChooser(shareIntent, "Share"))
        }
    }
}

/*
 * Handles a tap on a catalog list item. It stores the tapped item's text as spinnerval1,
 * re-enables the donecart button with the label "Add", and sets variationnotsel to "yes".
 */
package com.synelia.synelia.Activities

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import com.synelia.synelia.R

class ProductViewSinglePrepareCatalogItemClick(val outer: ProductViewSinglePrepareCatalogCallback) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, posi: Int, id: Long) {
        //Perform action on click
        var fda = parent.getItemAtPosition(posi).toString()

        outer.productViewSingle.spinnerval1 = fda

        outer.productViewSingle.mView.findViewById<Button>(R.id.donecart).setText("Add")
        outer.productViewSingle.mView.findViewById<Button>(R.id.donecart).isEnabled = true
        outer.productViewSingle.variationnotsel = "yes"

    }
}

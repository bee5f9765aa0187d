/*
 * Posted to finish the share flow of ProductViewSingleOnCreateDisplayClick. It closes the progress
 * dialog if it is still showing, then offers every saved image in one multiple-send chooser.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.net.Uri

/**
 * Dismisses the progress dialog, then offers the saved image files in a share chooser.
 */
class ProductViewSingleOnCreateDisplayClickRunnable(private val parent: ProductViewSingleOnCreateDisplayClick, private val imageUris: MutableList<Uri>) : Runnable {
    override fun run() {
        if (parent.productViewSingle.pDialog.isShowing) parent.productViewSingle.pDialog.dismiss()
        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        // The URIs are copied into an ArrayList because putParcelableArrayListExtra accepts only
        // that type.
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(imageUris))
        shareIntent.type = "image/jpeg"
        // Lets the receiving app read the shared URIs.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        parent.productViewSingle.startActivity(Intent.createChooser(shareIntent, "send"))
    }
}

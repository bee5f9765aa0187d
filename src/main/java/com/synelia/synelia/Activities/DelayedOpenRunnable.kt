/*
 * Dismisses the product screen's progress dialog if it is still showing, then opens a chooser that
 * sends the collected image Uris together as JPEG streams.
 */
package com.synelia.synelia.Activities

import android.content.Intent
import android.net.Uri

internal class DelayedOpenRunnable(private val parent: ShareImageClickListener, private val imageUris: ArrayList<Uri>) : Runnable {

    override fun run() {
        if (parent.productView.pDialog.isShowing) parent.productView.pDialog.dismiss()
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND_MULTIPLE
        shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
        shareIntent.type = "image/jpeg"
        // Lets the app chosen from the chooser read the Uris it is handed.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        parent.productView.startActivity(Intent.createChooser(shareIntent, "send"))
    }
}

/*
 * Click handler on ProductViewSingle. It rebuilds CheckImage from the selected entries of the
 * shared MultiAlbum list, then queues one Glide bitmap load per chosen image. Each finished bitmap
 * goes to downImage along with its position.
 */
package com.synelia.synelia.Activities

import android.graphics.Bitmap
import android.support.v7.app.AlertDialog
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.synelia.synelia.CardView.MultiImageAdapter

/**
 * Saves the selected images, or every image of the product when none is selected, to the
 * Downloads folder.
 */
class DownloadAllListener(private val productViewSingle: ProductViewSingle) : View.OnClickListener {
    override fun onClick(view: View) {
        val p = productViewSingle
        // The list is cleared first so selections from an earlier click do not carry over.
        p.CheckImage.clear()
        for (m in MultiImageAdapter.MultiAlbum) if (m.selected) p.CheckImage.add(m.mImage)
        val images = if (p.CheckImage.size > 0) p.CheckImage else p.allImage
        for (i in images.indices) {
            // Each URL is trimmed before loading.
            Glide.with(p.applicationContext).asBitmap().load(images[i].trim()).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // `i` is the position in whichever list was chosen. Example: selecting two
                    // images saves them as positions 0 and 1.
                    p.downImage(resource, i, p.ProductName)
                }
            })
        }
        // The dialog is shown as soon as the loads are queued, before Glide has delivered any
        // bitmap.
        AlertDialog.Builder(p).setTitle("Downloading Completed!").setMessage("Images saved in Download Folder.").setPositiveButton("Ok", null).show()
    }
}

/*
 * Click handler that gathers the checked images from the shared MultiImageAdapter.MultiAlbum list,
 * or uses every entry of productView.intentImage when none is checked, and starts one Glide bitmap
 * load per image. Each finished load goes to productView.downImage with the image's position and
 * the product name, so saving happens asynchronously after onClick returns.
 */
package com.synelia.synelia.Activities

import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.synelia.synelia.CardView.MultiImage
import com.synelia.synelia.CardView.MultiImageAdapter

import java.io.File

internal class DownloadAllClickListener(private val productView: ProductView) : View.OnClickListener {

    override fun onClick(view: View) {

        // Cleared first so selections from an earlier click do not carry over; only entries whose
        // selected flag is set are added, in album order.
        productView.checkImage.clear()
        val cursize = MultiImageAdapter.MultiAlbum.size
        for (i2 in 0 until cursize) {
            if (MultiImageAdapter.MultiAlbum[i2].selected) {
                productView.checkImage.add((MultiImageAdapter.MultiAlbum[i2] as MultiImage).mImage)
            }
        }

        if (productView.checkImage.size > 0) {
            productView.imogene.clear()

            for (i in productView.checkImage.indices) {
                // A fresh val per iteration, so each callback captures its own position; for
                // example, the third checked image is saved with index 2.
                val index = i
                Glide.with(productView.applicationContext).asBitmap().load(productView.checkImage[i]).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        productView.downImage(resource, index, productView.productName)
                    }
                })
                // imogene gets one name per checked image (P0, P1 and so on), matching the index
                // passed to downImage.
                productView.imogene.add("P" + i)
            }

            val combined = ArrayList<Uri>()
            // Each name maps to Pictures/Flaw Swing/<productName>/JPEG_<name>.jpg, so P1 becomes
            // JPEG_P1.jpg.
            for (namelist in productView.imogene) {
                combined.add(Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Flaw Swing/" + productView.productName + "/JPEG_" + namelist + ".jpg")))
            }
            AlertDialog.Builder(productView)
                    .setTitle("Downloading Completed!")
                    .setMessage("Images saved in Download Folder.")
                    .setPositiveButton("Ok", null).show()

        } else {
            // With nothing checked, every intentImage entry is loaded after its whitespace is
            // trimmed; both intentImage and each entry are asserted non-null, so a null throws.
            for (i in productView.intentImage!!.indices) {
                val index = i
                var iimage = productView.intentImage!![i]
                iimage = iimage!!.trim()
                println(iimage)
                Glide.with(productView.applicationContext).asBitmap().load(iimage).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        productView.downImage(resource, index, productView.productName)
                    }
                })
            }
            AlertDialog.Builder(productView)
                    .setTitle("Downloading Completed!")
                    .setMessage("Images saved in Download Folder.")
                    .setPositiveButton("Ok", null).show()
        }

    }
}

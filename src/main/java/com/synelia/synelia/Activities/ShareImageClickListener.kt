/*
 * Shares the product images ticked in MultiImageAdapter.MultiAlbum as files, after Glide has
 * loaded each one into an ImageTarget. The counter left holds the loads still outstanding. Each
 * ImageTarget reports through saved(), and when the count reaches zero it runs send, a
 * DelayedOpenRunnable over the file Uris. Loads can finish before the Uri list exists, so send
 * stays null until the list is built, and the zero case is then checked directly.
 */
package com.synelia.synelia.Activities

import android.net.Uri
import android.os.Environment
import android.view.View

import com.bumptech.glide.Glide
import com.synelia.synelia.CardView.MultiImage
import com.synelia.synelia.CardView.MultiImageAdapter

import java.io.File

internal class ShareImageClickListener(val productView: ProductView) : View.OnClickListener {
    private var left = 0
    private var send: Runnable? = null

    // Each image's load calls this once it is saved or has failed; the last one opens the share.
    fun saved() { if (--left == 0) send?.run() }

    override fun onClick(view: View?) {

        productView.DisplayProgressDialog()

        productView.checkImage!!.clear()
        for (i in 0 until MultiImageAdapter.MultiAlbum.size) {
            if (MultiImageAdapter.MultiAlbum[i].selected) {
                productView.checkImage!!.add((MultiImageAdapter.MultiAlbum[i] as MultiImage).mImage)
            }
        }
        if (productView.checkImage!!.size > 0) {
            productView!!.imogene!!.clear()
            left = productView.checkImage!!.size
            // Cleared so that a load from this pass that finishes during the loop cannot run the
            // Runnable left over from the previous click.
            send = null

            for (i in 0 until productView.checkImage!!.size) {
                val tempUri = productView.checkImage!![i] as String
                Glide.with(productView.applicationContext!!).asBitmap().load(tempUri).into(ImageTarget(this, i))
                // Names follow the index: three selected images give P0, P1 and P2, which become
                // JPEG_P0.jpg to JPEG_P2.jpg in the product's folder under the public Pictures
                // directory.
                productView.imogene!!.add("P$i")
            }
            val SendList = ArrayList<Uri>()
            for (string in productView.imogene!!) {
                SendList.add(
                    Uri.fromFile(
                        File(
                            Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES
                            )
                                .toString() + "/Flaw Swing/" + productView.productName + "/" + "JPEG" + "_" + string + ".jpg"
                        )
                    )
                )
            }
            // the share opens once every image is saved; images already cached are saved by now
            send = DelayedOpenRunnable(this, SendList)
            if (left == 0) send!!.run()
        } else {
            if (productView.pDialog!!.isShowing)
                productView.pDialog!!.dismiss()
            productView.showSnack("Please Select Image!")
        }
    }
}

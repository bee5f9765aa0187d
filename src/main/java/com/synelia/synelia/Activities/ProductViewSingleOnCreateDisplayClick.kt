/*
 * Shares the selected product images once every one of them has been saved. The images marked
 * selected in MultiImageAdapter.MultiAlbum are copied into productViewSingle.CheckImage, and each
 * one gets a Glide bitmap load into a ProductViewSingleOnCreateDisplayClickTarget. The click
 * builds matching file Uris under Pictures/Flaw Swing/<ProductName>/JPEG_P<i>.jpg. The left
 * counter and the send runnable are shared with those targets through saved(). The share runs when
 * left reaches zero, either from the last saved() call or from the check right after the loop.
 */
package com.synelia.synelia.Activities

import android.net.Uri
import android.os.Environment
import android.view.View
import com.bumptech.glide.Glide
import com.synelia.synelia.CardView.MultiImageAdapter
import java.io.File

class ProductViewSingleOnCreateDisplayClick(val productViewSingle: ProductViewSingle) : View.OnClickListener {
    /**
     * Counts the loads that have not yet reported through saved(); it is set to the selection
     * count before any load starts.
     */
    private var left = 0
    private var send: Runnable? = null

    // Each image's load calls this once it is saved or has failed; the last one opens the share.
    fun saved() { if (--left == 0) send?.run() }

    override fun onClick(v: View?) {

        productViewSingle.DisplayProgressDialog()

        productViewSingle.CheckImage.clear()
        val k = MultiImageAdapter.MultiAlbum.size

        for (j in 0 until k) {
            if (MultiImageAdapter.MultiAlbum.get(j).selected) {
                productViewSingle.CheckImage.add(MultiImageAdapter.MultiAlbum.get(j).mImage)
            }
        }

        val selected = productViewSingle.CheckImage.size
        if (selected > 0) {

            productViewSingle.imogene.clear()

            val s = productViewSingle.CheckImage.size
            // send is reset before the loads start, so a load that finishes during the loop only
            // decrements left and does not share a partial list.
            left = s
            send = null

            for(i in 0 until s){

                Glide.with(productViewSingle.applicationContext).asBitmap().load(productViewSingle.CheckImage.get(i))
                        .into(ProductViewSingleOnCreateDisplayClickTarget(this, i))

                // The name uses the same index i that is given to the target, so the second
                // selected image maps to JPEG_P1.jpg in the Uri list below.
                productViewSingle.imogene.add("P"+i.toString())


            }

            val mGridPath = mutableListOf<Uri>()

            for(pn in productViewSingle.imogene){
                mGridPath.add(Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/Flaw Swing/"+productViewSingle.ProductName+"/JPEG_"+pn+".jpg")))
            }

            // the share opens once every image is saved; images already cached are saved by now
            send = ProductViewSingleOnCreateDisplayClickRunnable(this, mGridPath)
            if (left == 0) send!!.run()

        } else {
            if (productViewSingle.pDialog.isShowing)
                productViewSingle.pDialog.dismiss()
            productViewSingle.showSnack("Please Select Image!")
        }
    }
}

package com.synelia.synelia.Activities

import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.view.View
import com.bumptech.glide.Glide
import com.synelia.synelia.CardView.MultiImageAdapter
import java.io.File

class ProductViewSingleOnCreateDisplayClick(val productViewSingle: ProductViewSingle) : View.OnClickListener {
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

            for(i in 0 until s){

                Glide.with(productViewSingle.applicationContext).asBitmap().load(productViewSingle.CheckImage.get(i))
                        .into(ProductViewSingleOnCreateDisplayClickTarget(this, i))

                productViewSingle.imogene.add("P"+i.toString())


            }

            val mGridPath = mutableListOf<Uri>()

            for(pn in productViewSingle.imogene){
                mGridPath.add(Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/Flaw Swing/"+productViewSingle.ProductName+"/JPEG_"+pn+".jpg")))
            }

            // give the image downloads time to finish before the files are used
            Handler().postDelayed(ProductViewSingleOnCreateDisplayClickRunnable(this, mGridPath), 2000)

        } else {
            if (productViewSingle.pDialog.isShowing)
                productViewSingle.pDialog.dismiss()
            productViewSingle.showSnack("Please Select Image!")
        }
    }
}

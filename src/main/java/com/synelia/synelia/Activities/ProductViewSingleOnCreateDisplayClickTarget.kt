package com.synelia.synelia.Activities

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that saves the loaded bitmap under the product name, using the image's position.
 */
class ProductViewSingleOnCreateDisplayClickTarget(private val parent: ProductViewSingleOnCreateDisplayClick, private val index: Int) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        parent.productViewSingle.saveImage(resource, index, parent.productViewSingle.ProductName)
    }
}

package com.synelia.synelia.Activities

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that saves the loaded bitmap under the product name, using the image's position,
 * then counts the image as done, as a failed load does.
 */
class ProductViewSingleOnCreateDisplayClickTarget(private val parent: ProductViewSingleOnCreateDisplayClick, private val index: Int) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        parent.productViewSingle.saveImage(resource, index, parent.productViewSingle.ProductName)
        parent.saved()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) { parent.saved() }
}

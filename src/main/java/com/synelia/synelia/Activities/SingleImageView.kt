/*
 * Shows, full screen, the image whose URL arrives in the "ImageUrl" intent extra. Glide loads it
 * into a PhotoView, with the placeholder drawable used both while loading and on error, and a
 * PhotoViewAttacher on the same view handles zooming.
 */
package com.synelia.synelia.Activities

import android.app.Activity
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.synelia.synelia.R
import com.github.chrisbanes.photoview.PhotoView
import com.github.chrisbanes.photoview.PhotoViewAttacher

class SingleImageView : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_singleimage)
        val res = intent.getStringExtra("ImageUrl")
        val requestOptions = RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
        Glide.with(applicationContext).load(res).apply(requestOptions).into(findViewById<PhotoView>(R.id.imagevi))
        val pAttacher: PhotoViewAttacher
        // The attacher is bound to the same PhotoView Glide fills, and update() is called once
        // right after attaching.
        pAttacher = PhotoViewAttacher(findViewById<PhotoView>(R.id.imagevi))
        pAttacher.update()

    }


}

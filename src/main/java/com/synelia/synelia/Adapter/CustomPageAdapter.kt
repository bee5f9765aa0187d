/*
 * Supplies a ViewPager with one page per DataObject in the list. Each page is inflated from
 * pager_list_items, and its large_image view is loaded through Glide from the object's image name,
 * with the placeholder drawable shown while loading and on error. A PhotoViewAttacher is then
 * attached to enable pinch zoom. The inflated page view itself is the key object: instantiateItem
 * returns it, isViewFromObject compares against it, and destroyItem removes it.
 */
package com.synelia.synelia.Adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.synelia.synelia.R
import com.github.chrisbanes.photoview.PhotoViewAttacher

class CustomPageAdapter(
    private val context: Context,
    private val dataObjectList: List<DataObject>
) : PagerAdapter() {
    private val layoutInflater: LayoutInflater

    init {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return dataObjectList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as View
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added to the container explicitly below;
        // attaching twice would throw.
        val view = layoutInflater.inflate(R.layout.pager_list_items, container, false)
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder);

        val imageView = view.findViewById(R.id.large_image) as ImageView
        Glide.with(context)
            .load(dataObjectList.get(position).getImageName())
            .apply(requestOptions)
            .into(imageView);
        // The attacher is created right after the load starts, and update() refreshes its matrix
        // for the drawable currently in the view.
        val photoView = PhotoViewAttacher(imageView)
        photoView.update()
        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

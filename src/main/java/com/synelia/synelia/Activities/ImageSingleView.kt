/*
 * Shows a swipeable pager of images whose addresses arrive as one comma-separated string in the
 * ImageUrls extra, opening at the index given as text in ImagePos. onCreate turns the string into
 * a list through dataSource, hands it to CustomPageAdapter and then moves to the requested page.
 */
package com.synelia.synelia.Activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import com.synelia.synelia.Adapter.CustomPageAdapter
import com.synelia.synelia.Adapter.DataObject
import com.synelia.synelia.R

class ImageSingleView : Activity() {
    private var viewPager: ViewPager? = null
    private var pagerAdapter: PagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_single)

        val intent : Intent = getIntent()
        val image = intent.getStringExtra("ImageUrls")
        val pos = intent.getStringExtra("ImagePos")

        val myDataSource = dataSource(image)


        viewPager = findViewById(R.id.viewpager_image)

        val adapter = CustomPageAdapter(this, myDataSource)
        viewPager!!.setAdapter(adapter)

        // ImagePos must hold a decimal integer, or parseInt throws NumberFormatException; a value
        // of 1 opens the second image.
        val current = Integer.parseInt(pos)

        viewPager!!.setCurrentItem(current)
    }

    /**
     * For "a.jpg, b.jpg" the split gives two entries, trimmed to a.jpg and b.jpg and kept in
     * string order.
     */
    private fun dataSource(image: String): List<DataObject> {
        val data = ArrayList<DataObject>()

        val str = image
        if (str.indexOf(',') == -1){
            val image = str.trim()
            data.add(DataObject(image))
        } else {
            var strarray = str.split(",")
            for (i in strarray) {
                val image = i.trim()
                data.add(DataObject(image))
            }
        }

        return data
    }
}

// A small stand-in for the CarouselView library, written for this project: fills the ImageView
// of one carousel page.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}

/*
 * Callback for a click on a list row, given the view, its position and whether the click was a
 * long press; it is visible only inside this package.
 */
package com.synelia.synelia.CardView;

import android.view.View;

interface  ItemClickListener {
    public void onClick(View view, int position, boolean isLongClick);
}

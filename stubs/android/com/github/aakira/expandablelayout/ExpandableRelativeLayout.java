// A small stand-in for the ExpandableLayout library, written for this project: a RelativeLayout
// whose content expand() shows, collapse() hides and toggle() switches.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand() {
        setVisibility(View.VISIBLE);
    }

    public void collapse() {
        setVisibility(View.GONE);
    }

    public void toggle() {
        if (getVisibility() == View.VISIBLE) {
            collapse();
        } else {
            expand();
        }
    }
}

// Stand-in for baoyz SwipeMenuListView (com.baoyz.swipemenulistview), which no registry here serves.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu. */
public class SwipeMenuItem {

    private final Context context;
    String title;
    Drawable background;
    int titleColor;
    int titleSize;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    /** Title size in sp. */
    public void setTitleSize(int sizeSp) {
        titleSize = sizeSp;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** A drawable or color resource as the background. */
    public void setBackground(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }
}

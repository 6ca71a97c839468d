package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a dragging parent how tall its content is and where it is scrolled.
 */
public class MultipleScrollView extends ScrollView {

    public MultipleScrollView(Context context) {
        super(context);
    }

    public MultipleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height of the scrolled content, 0 when empty.
     */
    public int getTotalHeight() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    public boolean isScrolledToTop() {
        return getScrollY() <= 0;
    }

    /**
     * True while scrolled no further than px from the top.
     */
    public boolean isScrollWithin(int px) {
        return getScrollY() <= px;
    }
}

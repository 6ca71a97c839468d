/*
 * When the height spec is AT_MOST, the pager is measured a second time at a fixed height chosen
 * from its pages: 0 with no pages, 60 dp when a single page holds one to three items, and 105 dp
 * when it holds four to six or when there are several pages. A single page with no items or more
 * than six keeps the height from the first pass. Other height modes keep the normal ViewPager
 * measurement.
 */
package net.milalio.milalio.communal.labelselect;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import net.milalio.milalio.utils.DensityUtils;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
        if (wrapHeight) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = height;
            if (getChildCount() == 0) {
                heightSpec = 0;
            } else {
                if (getChildCount() == 1) {
                    // Each child is taken to be a GridView with an adapter; its item count picks a
                    // one-row or two-row height.
                    int count = ((GridView) getChildAt(0)).getAdapter().getCount();
                    if (count > 0 && count <= 3) {
                        heightSpec = DensityUtils.dpToPx(60.0F);
                    } else if (count > 3 && count <= 6) {
                        heightSpec = DensityUtils.dpToPx(105.0F);
                    }
                } else {
                    heightSpec = DensityUtils.dpToPx(105.0F);
                }
            }
            heightSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}

/*
 * When pagingEnabled is false, both touch hooks return false without calling ViewPager, so drags
 * never turn the page and touches pass on to the pages' own views. setCurrentItem still changes
 * pages from code.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages can still be changed in code.
 */
public class SwichScrollViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public SwichScrollViewPager(Context context) {
        super(context);
    }

    public SwichScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the superclass never sees the gesture while paging is
        // disabled.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}

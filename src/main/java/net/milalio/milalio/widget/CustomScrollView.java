/*
 * A ScrollView that reports vertical drags to a listener without changing how it scrolls. It
 * remembers the Y position of each ACTION_DOWN. On every later move more than 20 pixels away from
 * that point it calls onScrollMove, and it then leaves the interception decision to ScrollView.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private float downY = 0;
    private ScrollViewListener scrollListener = null;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the ScrollView starts intercepting, later events go to onTouchEvent instead, so the
        // listener hears only the moves seen before that.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                if (Math.abs(moveY - downY) > 20) {
                    if (null != scrollListener) {
                        scrollListener.onScrollMove();
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollViewListener(ScrollViewListener l) {
        this.scrollListener = l;
    }
    public interface ScrollViewListener {
        public void onScrollMove();
    }
}

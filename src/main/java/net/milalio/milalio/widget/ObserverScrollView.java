/*
 * Passes every scroll position change to one listener and reports a stop once no change has come
 * for STOP_DELAY ms. Each change cancels the pending stop check and posts it again, so only the
 * last change in a burst leads to onScrollStopped.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll step and, 100 ms after the last one, where it stopped.
 */
public class ObserverScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged2(int scrollY, int oldScrollY);

        void onScrollStopped(int scrollY);
    }

    /**
     * The delay is in milliseconds.
     */
    private static final long STOP_DELAY = 100;
    private ScrollViewListener scrollViewListener;
    /**
     * A single shared instance lets removeCallbacks cancel the pending check. It reads getScrollY
     * when it runs, not when it was posted.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (scrollViewListener != null) {
                scrollViewListener.onScrollStopped(getScrollY());
            }
        }
    };

    public ObserverScrollView(Context context) {
        super(context);
    }

    public ObserverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, no stop check is posted.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged2(t, oldt);
            // Example: changes at 0, 16 and 32 ms each replace the pending check, so
            // onScrollStopped fires once, at about 132 ms.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, STOP_DELAY);
        }
    }
}

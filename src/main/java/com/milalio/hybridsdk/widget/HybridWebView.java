/*
 * Extends the com.tencent.smtt.sdk WebView only to change vertical scroll reporting, so containers
 * treat an upward scroll as possible only while the page itself is scrolled down.
 */
package com.milalio.hybridsdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class HybridWebView extends WebView {
    public HybridWebView(Context context) {
        super(context);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // 向上滑动时，仅当 webScrollY 大于 0 时才可继续滚动
        if (direction < 0) {
            return getWebScrollY() > 0;
        }
        // Downward checks keep the base WebView behaviour.
        return super.canScrollVertically(direction);
    }
}

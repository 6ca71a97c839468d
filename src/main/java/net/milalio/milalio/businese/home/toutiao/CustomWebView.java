/*
 * Extends the Tencent SDK WebView so that a registered listener hears about scroll changes only
 * when the viewport bottom reaches the end of the page content.
 */
package net.milalio.milalio.businese.home.toutiao;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class CustomWebView extends WebView {

    public OnScrollListener scrollListener;

    public void setOnScrollChangeListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    //webView内部控制滚动的方法
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        float webContent = getContentHeight() * getScale(); // webView内容的高度
        float webNowHeight = getHeight() + getWebScrollY(); // 当前webView的高度
        // Content height is scaled to pixels and compared with the viewport bottom; for example,
        // 1000 × 2.0 = 2000 against 800 + 1195 = 1995 gives a diff of 5, so this counts as the
        // bottom.
        float diff = Math.abs(webContent - webNowHeight);
        if (diff < 10) {
            // Called with no null check, so the listener must be set before the user can scroll to
            // the end.
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}

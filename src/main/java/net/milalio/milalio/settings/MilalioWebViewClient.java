/*
 * Keeps navigation inside WebPagerActivity's web view and updates the activity's state. Every new
 * link clears goingBack. A finished page may set the title bar and dismisses the loading view. A
 * load error turns the loading view into its connect-timeout message.
 */
package net.milalio.milalio.settings;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.milalio.milalio.R;

/**
 * Links stay in the page's web view ("tel:" links open the dialer); a loaded page ends the
 * loading view, a failed one shows the error with a retry.
 */
class MilalioWebViewClient extends WebViewClient {

    private final WebPagerActivity activity;

    MilalioWebViewClient(WebPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.goingBack = false;
        // "tel:" links are handed to the system with ACTION_VIEW instead of being loaded.
        // Returning true keeps the web view from handling them itself.
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Unlike the chrome client, this check lets an empty title replace the bar's title; only a
        // null title is skipped.
        if (activity.receiveH5Title && view.getTitle() != null) {
            activity.navigationBar.setTitle(view.getTitle());
        }
        activity.goingBack = false;
        activity.dismissLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Every error code shows the same connect-timeout message, with the loading view's retry.
        if (activity.loadingView != null) {
            activity.loadingView.showEmpty(R.string.widget_loadingview_connect_timeout);
        }
    }
}

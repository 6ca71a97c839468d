package net.milalio.milalio.hub;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loading state of the document page: a page after going back shows without the loading view;
 * a finished page drops it (through the page's helper, message 4119); a failed one shows the
 * error with retry. A link to another host than the app's opens without the page's bridge.
 */
class DocumentWebViewClient extends WebViewClient {

    private final DocumentDetailActivity activity;

    DocumentWebViewClient(DocumentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A page on another host opens here too, but without the "Milalio" bridge.
        if (!activity.isAppHost(url)) {
            view.removeJavascriptInterface("Milalio");
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (activity.wentBack) {
            activity.wentBack = false;
        } else if (!activity.loadFinished) {
            activity.loadingView.showLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadFinished = true;
        activity.activityHelper.sendEmptyMessage(4119);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.loadingView.show(errorCode);
    }
}

package net.milalio.milalio.hub;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loading state of the document page: a page after going back shows without the loading view;
 * a finished page drops it (through the page's helper, message 4119); a failed one shows the
 * error with retry.
 */
class DocumentWebViewClient extends WebViewClient {

    private final DocumentDetailActivity activity;

    DocumentWebViewClient(DocumentDetailActivity activity) {
        this.activity = activity;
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

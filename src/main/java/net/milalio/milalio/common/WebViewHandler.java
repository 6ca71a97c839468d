package net.milalio.milalio.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the fragment's web view and shows a failed load on its loading view.
 */
class WebViewHandler extends WebViewClient {

    private final WebFragment fragment;

    WebViewHandler(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (fragment.loadingView != null) {
            fragment.loadingView.showError(new Exception(description));
        }
    }
}

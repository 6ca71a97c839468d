package net.milalio.milalio.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the web page's loading view once the page has fully loaded.
 */
class WebChromeHandler extends WebChromeClient {

    private final WebFragment fragment;

    WebChromeHandler(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100 && fragment.loadingView != null) {
            fragment.loadingView.hide();
        }
    }
}

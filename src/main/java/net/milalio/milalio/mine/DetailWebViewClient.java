package net.milalio.milalio.mine;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the organization page: the loading overlay goes away once the page has loaded.
 */
class DetailWebViewClient extends WebViewClient {

    private final OrganizationDetailFragment fragment;

    DetailWebViewClient(OrganizationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.loadingLayout != null) {
            fragment.loadingAnim.cancelAnim();
            fragment.loadingLayout.setVisibility(View.GONE);
        }
    }
}

package net.milalio.milalio.hub;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The document page takes the page's own title when it was opened without one, and drops its
 * loading view once the page is fully loaded.
 */
class DocumentChromeClient extends WebChromeClient {

    private final DocumentDetailActivity activity;

    DocumentChromeClient(DocumentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (TextUtils.isEmpty(activity.getIntent().getStringExtra("web_title")) && !TextUtils.isEmpty(title)) {
            activity.navigationBar.setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            activity.dismissLoading();
        }
    }
}

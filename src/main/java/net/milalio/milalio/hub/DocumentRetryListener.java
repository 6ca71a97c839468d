package net.milalio.milalio.hub;

import android.view.View;

/**
 * Retry on the document page's loading view: loads the page again.
 */
class DocumentRetryListener implements View.OnClickListener {

    private final DocumentDetailActivity activity;

    DocumentRetryListener(DocumentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView == null) return;
        activity.loadFinished = false;
        activity.loadingView.showLoading();
        activity.webView.reload();
    }
}

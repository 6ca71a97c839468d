/*
 * The loading view's retry button: it shows the loading view again and reloads the web view's
 * current page.
 */
package net.milalio.milalio.settings;

import android.view.View;

/**
 * The loading view's retry: loads the page again.
 */
class RetryClickListener implements View.OnClickListener {

    private final WebPagerActivity activity;

    RetryClickListener(WebPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click does nothing while the activity has no web view.
        if (activity.webView != null) {
            activity.showLoading();
            activity.webView.reload();
        }
    }
}

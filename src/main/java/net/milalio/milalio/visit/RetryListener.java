/*
 * Full-page retry for the publisher's help detail.
 */
package net.milalio.milalio.visit;

import net.milalio.milalio.view.LoadingView;

/**
 * The full-page retry: loads the help again.
 */
class RetryListener extends LoadingView.RetryListener {

    private final PublisherHelpDetailActivity activity;

    RetryListener(PublisherHelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // The loading state replaces the error view before the reload, so the page stops showing
        // the failure while it waits.
        activity.refreshView.showLoading();
        activity.loadDetailsFromSource();
    }
}

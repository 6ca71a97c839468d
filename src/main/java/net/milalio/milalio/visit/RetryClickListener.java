package net.milalio.milalio.visit;

import android.view.View;

/**
 * The list footer's retry: loads the applicants again.
 */
class RetryClickListener implements View.OnClickListener {

    private final PublisherHelpDetailActivity activity;

    RetryClickListener(PublisherHelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadHelpDetail();
    }
}

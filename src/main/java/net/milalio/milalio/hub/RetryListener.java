package net.milalio.milalio.hub;

import android.view.View;

/**
 * Retry on the circle manager's loading view: loads the followed circles again.
 */
class RetryListener implements View.OnClickListener {

    private final CircleManageFragment fragment;

    RetryListener(CircleManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingView.showLoading();
        fragment.loadCircles();
    }
}

package net.milalio.milalio.mine;

import android.view.View;

/**
 * The retry button of MyCasesActivity's loading view: shows loading and requests again.
 */
class CasesRetryListener implements View.OnClickListener {

    private final MyCasesActivity activity;

    CasesRetryListener(MyCasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshView.showLoading();
        activity.request.load();
    }
}

package net.milalio.milalio.hub;

import android.view.View;

/**
 * Retry on the doctor circle's loading view: loads the first page again.
 */
class LoadErrorRetryListener implements View.OnClickListener {

    private final DoctorCircleActivity activity;

    LoadErrorRetryListener(DoctorCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshView.showLoading();
        activity.request.refresh(false);
    }
}

package net.milalio.milalio.hub;

import android.view.View;

/**
 * Retry on the doctor-circle messages' loading view: asks the server again.
 */
class MessageRetryListener implements View.OnClickListener {

    private final DoctorCircleMessageActivity activity;

    MessageRetryListener(DoctorCircleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.noRefreshView.showLoading();
        activity.syncMessages();
    }
}

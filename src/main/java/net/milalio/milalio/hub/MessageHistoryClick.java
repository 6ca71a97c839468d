package net.milalio.milalio.hub;

import android.view.View;

/**
 * "Earlier messages" under the doctor-circle messages: shows the locally kept ones.
 */
class MessageHistoryClick implements View.OnClickListener {

    private final DoctorCircleMessageActivity activity;

    MessageHistoryClick(DoctorCircleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshList();
    }
}

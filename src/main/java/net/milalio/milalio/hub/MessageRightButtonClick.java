/*
 * Forwards the click to the activity's clearMessages, which decides what is cleared.
 */
package net.milalio.milalio.hub;

import android.view.View;

/**
 * "Clear" of the doctor-circle messages.
 */
class MessageRightButtonClick implements View.OnClickListener {

    private final DoctorCircleMessageActivity activity;

    MessageRightButtonClick(DoctorCircleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearMessages();
    }
}

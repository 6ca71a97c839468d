/*
 * Shows the unread-count banner above the doctor circle, or hides it, from the activity's
 * unreadCount.
 */
package net.milalio.milalio.hub;

import android.view.View;

import net.milalio.milalio.R;

/**
 * Shows "N new messages" above the doctor circle while N is above 0.
 */
class RefreshRunnable implements Runnable {

    private final DoctorCircleActivity activity;

    RefreshRunnable(DoctorCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A count of 0 or less hides the banner. Example: 3 puts 3 into
        // doctor_circle_new_message_tips and shows the banner.
        if (activity.unreadCount > 0) {
            activity.newMsgText.setText(activity.getString(R.string.doctor_circle_new_message_tips, activity.unreadCount));
            activity.newMsgText.setVisibility(View.VISIBLE);
        } else {
            activity.newMsgText.setVisibility(View.GONE);
        }
    }
}

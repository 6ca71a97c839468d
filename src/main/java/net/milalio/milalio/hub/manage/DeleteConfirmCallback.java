package net.milalio.milalio.hub.manage;

import android.view.View;

/**
 * Confirm of "delete these members": removes the picked members from the circle.
 */
class DeleteConfirmCallback implements View.OnClickListener {

    private final CircleDeleteActivity activity;

    DeleteConfirmCallback(CircleDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteMembers(activity.circleId);
    }
}

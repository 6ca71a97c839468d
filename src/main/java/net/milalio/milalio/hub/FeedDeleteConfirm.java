/*
 * Forwards the confirm click to the details activity's deleteFeed and does nothing else.
 */
package net.milalio.milalio.hub;

import android.view.View;

/**
 * Confirm of "delete this post".
 */
class FeedDeleteConfirm implements View.OnClickListener {

    private final DoctorCircleDetailsActivity activity;

    FeedDeleteConfirm(DoctorCircleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFeed();
    }
}

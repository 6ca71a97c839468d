package net.milalio.milalio.communal.post;

import android.view.View;

/**
 * "Give up" in the leave dialog: drops the unsent post and closes the screen.
 */
class GiveUpListener implements View.OnClickListener {

    private final AddPostActivity activity;

    GiveUpListener(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

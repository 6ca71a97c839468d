package net.milalio.milalio.home;

import android.view.View;

/**
 * The channel editor's close button: leaves without saving.
 */
class CloseClickListener implements View.OnClickListener {

    private final NewsChannelAddActivity activity;

    CloseClickListener(NewsChannelAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

package net.milalio.milalio.home;

import android.view.View;

/**
 * The channel editor's save button; while the subscribed set failed to load, it loads it again
 * instead.
 */
class SaveClickListener implements View.OnClickListener {

    private final NewsChannelAddActivity activity;

    SaveClickListener(NewsChannelAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.reloadPending || activity.originalChannels == null) {
            activity.loadChannels();
        } else {
            activity.saveChannels();
        }
    }
}

package net.milalio.milalio.home;

import android.view.View;

/**
 * The subscribe button in the title bar: subscribes or unsubscribes the shown channel, never while
 * a request is running.
 */
class SubscribeClickListener implements View.OnClickListener {

    private final NewsChannelActivity activity;

    SubscribeClickListener(NewsChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.contentShown) {
            return;
        }
        if (activity.channelEntity.getIsSub() == 1) {
            activity.loadUnsubscribedChannel();
        } else {
            activity.loadSubscribedChannel();
        }
    }
}

/*
 * Feed adapter for the circle page that registers for bus events when it is built. On the first
 * event after its activity is destroyed, it unregisters instead of handling that event; until
 * then, events go to FeedListAdapter's handler.
 */
package net.milalio.milalio.hub;

import android.content.Context;

import de.greenrobot.event.Subscribe;

import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * The circle page's feed: while the page lives, feeds deleted elsewhere leave the list.
 */
class CircleFeedAdapter extends FeedListAdapter {

    private final CircleDetailsActivity activity;

    CircleFeedAdapter(CircleDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
        register();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (activity.hasDestroyed()) {
            // Unregistering drops the bus's reference to this adapter and, through it, to the
            // destroyed activity.
            unregister();
            return;
        }
        super.onEventMainThread(msg);
    }
}

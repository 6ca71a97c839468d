/*
 * Passes the home feed carried by an event to the header view's sending-state method; the message
 * must be a FeedWrapperItemEntity, or the cast in run throws.
 */
package net.milalio.milalio.view;

import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Shows the home feed carried by the event as being sent.
 */
class HomeFeedAddTask implements Runnable {

    private final AsyncHeaderView headerView;
    private final EventMsg eventMsg;

    HomeFeedAddTask(AsyncHeaderView headerView, EventMsg eventMsg) {
        this.headerView = headerView;
        this.eventMsg = eventMsg;
    }

    @Override
    public void run() {
        headerView.sendHomeFeedIng((FeedWrapperItemEntity) eventMsg.getMessage());
    }
}

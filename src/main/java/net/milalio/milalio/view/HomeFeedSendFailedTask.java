/*
 * Tells the header view that the home feed carried by an event failed to send; the message is cast
 * to FeedWrapperItemEntity, so any other payload throws when run.
 */
package net.milalio.milalio.view;

import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Marks the home feed carried by the event as failed.
 */
class HomeFeedSendFailedTask implements Runnable {

    private final AsyncHeaderView headerView;
    private final EventMsg eventMsg;

    HomeFeedSendFailedTask(AsyncHeaderView headerView, EventMsg eventMsg) {
        this.headerView = headerView;
        this.eventMsg = eventMsg;
    }

    @Override
    public void run() {
        headerView.sendHomeFeedFailed((FeedWrapperItemEntity) eventMsg.getMessage());
    }
}

package net.milalio.milalio.view;

import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Removes the placeholder of the home feed carried by the event once it is sent.
 */
class HomeFeedSendSucceedTask implements Runnable {

    private final AsyncHeaderView headerView;
    private final EventMsg eventMsg;

    HomeFeedSendSucceedTask(AsyncHeaderView headerView, EventMsg eventMsg) {
        this.headerView = headerView;
        this.eventMsg = eventMsg;
    }

    @Override
    public void run() {
        headerView.sendHomeFeedSucced((FeedWrapperItemEntity) eventMsg.getMessage());
    }
}

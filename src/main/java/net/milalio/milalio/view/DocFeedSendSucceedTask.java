package net.milalio.milalio.view;

import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Removes the placeholder of the help carried by the event once it is sent.
 */
class DocFeedSendSucceedTask implements Runnable {

    private final AsyncHeaderView headerView;
    private final EventMsg eventMsg;

    DocFeedSendSucceedTask(AsyncHeaderView headerView, EventMsg eventMsg) {
        this.headerView = headerView;
        this.eventMsg = eventMsg;
    }

    @Override
    public void run() {
        headerView.sendDocFeedSucced((HelpEntity) eventMsg.getMessage());
    }
}

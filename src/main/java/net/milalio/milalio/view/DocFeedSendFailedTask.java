/*
 * Tells the header view that the help request carried by an event failed to send; the message is
 * cast to HelpEntity, so any other payload throws when run.
 */
package net.milalio.milalio.view;

import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Marks the help carried by the event as failed.
 */
class DocFeedSendFailedTask implements Runnable {

    private final AsyncHeaderView headerView;
    private final EventMsg eventMsg;

    DocFeedSendFailedTask(AsyncHeaderView headerView, EventMsg eventMsg) {
        this.headerView = headerView;
        this.eventMsg = eventMsg;
    }

    @Override
    public void run() {
        headerView.sendDocFeedFailed((HelpEntity) eventMsg.getMessage());
    }
}

/*
 * Passes the help request carried by an event to the header view's sending-state method; the
 * message must be a HelpEntity, or the cast in run throws.
 */
package net.milalio.milalio.view;

import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Shows the help carried by the event as being sent.
 */
class DocFeedAddTask implements Runnable {

    private final AsyncHeaderView headerView;
    private final EventMsg eventMsg;

    DocFeedAddTask(AsyncHeaderView headerView, EventMsg eventMsg) {
        this.headerView = headerView;
        this.eventMsg = eventMsg;
    }

    @Override
    public void run() {
        headerView.sendDocFeedIng((HelpEntity) eventMsg.getMessage());
    }
}

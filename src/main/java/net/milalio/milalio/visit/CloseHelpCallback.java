package net.milalio.milalio.visit;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.eventbus.EventMsg;

/**
 * The help was closed or reopened: tells the help lists and loads the help again.
 */
class CloseHelpCallback extends NetFactory<Object> {

    private final PublisherHelpDetailActivity activity;

    CloseHelpCallback(PublisherHelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object data) {
        EventBus.getDefault().post(new EventMsg<>(EventMsg.HELP_LIST_HELP_CLOSE_HELP, activity.helpEntity.getId()));
        if (!activity.hasDestroyed()) {
            activity.loadDetailsFromSource();
        }
    }
}

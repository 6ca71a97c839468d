/*
 * Handles the answer to an unsubscribe request for NewsChannelActivity. On success, unless the
 * activity is destroyed, the stored channel is flagged 0, loading ends, the button text shows not
 * subscribed, and a sticky DEL_NEWS_CHANNEL notice carries the channel id. A failure only ends
 * loading, leaving the flag and the text unchanged.
 */
package net.milalio.milalio.home;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.NewsChannelEntity;
import net.milalio.milalio.eventbus.NoticeEventMsg;

/**
 * An unsubscribe answer: the channel is marked not subscribed and the channel lists are told.
 */
class UnsubscribedCallback implements ListRequest.ListReqListener<NewsChannelEntity> {

    private final NewsChannelActivity activity;

    UnsubscribedCallback(NewsChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<NewsChannelEntity> itemList, int totalCount) {
        if (activity.hasDestroyed()) {
            return;
        }
        activity.channelEntity.setIsSub(0);
        activity.showLoading(false);
        activity.updateSubscribeText(false);
        EventBus.getDefault().postSticky(new NoticeEventMsg(activity.channelId, NoticeEventMsg.NoticeType.DEL_NEWS_CHANNEL));
    }

    @Override
    public void onFailure() {
        if (!activity.hasDestroyed()) {
            activity.showLoading(false);
        }
    }
}

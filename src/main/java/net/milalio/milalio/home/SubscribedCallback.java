/*
 * Handles the answer to a subscribe request for NewsChannelActivity. On success, unless the
 * activity is destroyed, the stored channel is flagged 1, loading ends, the button text shows
 * subscribed, and a sticky ADD_NEWS_CHANNEL notice with the channel id is posted. A failure only
 * ends loading, so the flag and the text stay as they were.
 */
package net.milalio.milalio.home;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.NewsChannelEntity;
import net.milalio.milalio.eventbus.NoticeEventMsg;

/**
 * A subscribe answer: the channel is marked subscribed and the channel lists are told.
 */
class SubscribedCallback implements ListRequest.ListReqListener<NewsChannelEntity> {

    private final NewsChannelActivity activity;

    SubscribedCallback(NewsChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<NewsChannelEntity> itemList, int totalCount) {
        if (activity.hasDestroyed()) {
            return;
        }
        activity.channelEntity.setIsSub(1);
        activity.showLoading(false);
        activity.updateSubscribeText(true);
        EventBus.getDefault().postSticky(new NoticeEventMsg(activity.channelId, NoticeEventMsg.NoticeType.ADD_NEWS_CHANNEL));
    }

    @Override
    public void onFailure() {
        if (!activity.hasDestroyed()) {
            activity.showLoading(false);
        }
    }
}

/*
 * Receives the user's channel list and sets the shown channel's isSub to 1 when any entry has the
 * id activity.channelId, otherwise to 0. Loading then ends and the subscribe text follows that
 * flag. On failure, loading also ends, but the text comes from the flag already stored, which is
 * left unchanged.
 */
package net.milalio.milalio.home;

import java.util.ArrayList;

import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.NewsChannelEntity;

/**
 * The user's channel list: the shown channel counts as subscribed when it is in it.
 */
class NewsListCallback implements ListRequest.ListReqListener<NewsChannelEntity> {

    private final NewsChannelActivity activity;

    NewsListCallback(NewsChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<NewsChannelEntity> itemList, int totalCount) {
        if (activity.hasDestroyed()) {
            return;
        }
        // Stays 0 unless an id matches, so an empty list marks the channel not subscribed.
        int isSub = 0;
        for (NewsChannelEntity channel : itemList) {
            if (channel.getId() == activity.channelId) {
                isSub = 1;
                break;
            }
        }
        activity.channelEntity.setIsSub(isSub);
        activity.showLoading(false);
        activity.updateSubscribeText(isSub == 1);
    }

    @Override
    public void onFailure() {
        if (!activity.hasDestroyed()) {
            activity.showLoading(false);
            activity.updateSubscribeText(activity.channelEntity.getIsSub() == 1);
        }
    }
}

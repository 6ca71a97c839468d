package net.milalio.milalio.home;

import java.util.ArrayList;

import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.NewsChannelEntity;

/**
 * The subscribed channels: kept as the starting set for the save check, marked in the channel list
 * (loaded next), and saving becomes possible. A failure leaves a reload pending.
 */
class ChannelListCallback implements ListRequest.ListReqListener<NewsChannelEntity> {

    private final NewsChannelAddActivity activity;

    ChannelListCallback(NewsChannelAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<NewsChannelEntity> itemList, int totalCount) {
        if (activity.hasDestroyed()) {
            return;
        }
        activity.reloadPending = false;
        activity.originalChannels = new ArrayList<>(itemList);
        activity.channelAdapter.setSubscribed(itemList);
        if (activity.refreshNeeded) {
            activity.refreshNeeded = false;
            activity.loadPagedChannels();
        }
        activity.saveButton.setEnabled(true);
    }

    @Override
    public void onFailure() {
        if (!activity.hasDestroyed()) {
            activity.reloadPending = true;
            activity.loadPagedChannels();
        }
    }
}

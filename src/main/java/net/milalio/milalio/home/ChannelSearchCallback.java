/*
 * Receives each page of channel search results. Results whose id matches a channel already checked
 * in the editor are marked checked. The page is then appended to the adapter, after the loading
 * state is ended.
 */
package net.milalio.milalio.home;

import java.util.ArrayList;

import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.NewsChannelEntity;

/**
 * A page of channel search results; those already checked in the editor are shown checked.
 */
class ChannelSearchCallback implements ListRequest.ListReqListener<NewsChannelEntity> {

    private final SearchNewsChannelActivity activity;

    ChannelSearchCallback(SearchNewsChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<NewsChannelEntity> itemList, int totalCount) {
        // Results that arrive after the activity is destroyed are dropped, so no views are
        // touched.
        if (activity.hasDestroyed()) {
            return;
        }
        // The loading state ends first, on success and on failure alike.
        activity.finishLoad();
        // With no checked channels passed in, every result is shown unchecked.
        if (activity.channels != null) {
            for (NewsChannelEntity found : itemList) {
                for (NewsChannelEntity checked : activity.channels) {
                    // Matching is by id only. Example: found id 7 and a checked id 7 mark the
                    // result checked. A result is only ever set true here, never cleared.
                    if (checked.getId() == found.getId()) {
                        found.setIsChecked(true);
                    }
                }
            }
        }
        // Appended, not replaced, so later pages add to earlier ones.
        activity.channelSearchAdapter.addItems(itemList);
    }

    @Override
    public void onFailure() {
        if (!activity.hasDestroyed()) {
            activity.finishLoad();
        }
    }
}

/*
 * Fills the news page's channel row when the channel request succeeds. The loaded channels are
 * copied, the fragment's default entry is appended last, and the row is filled and made visible. A
 * failure leaves the row untouched.
 */
package net.milalio.milalio.home;

import android.view.View;

import java.util.ArrayList;

import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.NewsChannelEntity;

/**
 * Fills the news page's channel row: the loaded channels, then the default entry that opens the
 * channel editor.
 */
class ChannelRequestCallback implements ListRequest.ListReqListener<NewsChannelEntity> {

    private final HomeNewsFragment fragment;

    ChannelRequestCallback(HomeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<NewsChannelEntity> itemList, int totalCount) {
        // A null activity means the fragment is no longer attached. Touching its views then is
        // skipped.
        if (fragment.getActivity() == null) {
            return;
        }
        // Copied so that appending the default entry does not change the list the request handed
        // over.
        ArrayList<NewsChannelEntity> channels = new ArrayList<>(itemList);
        // Added after the loaded channels, so the default entry is always the last cell of the
        // row.
        channels.add(fragment.createDefaultChannel());
        fragment.channelLayout.setData(channels);
        fragment.channelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing changes on failure, so the row keeps whatever it showed before.
     */
    @Override
    public void onFailure() {
    }
}

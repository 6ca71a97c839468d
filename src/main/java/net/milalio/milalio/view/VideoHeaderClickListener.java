/*
 * Opens the home page of the shown video's author. Until details with an author are loaded, the
 * tap does nothing.
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * The author's avatar or name opens the author's home page.
 */
class VideoHeaderClickListener implements View.OnClickListener {

    private final VideoDetailsView detailsView;

    VideoHeaderClickListener(VideoDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onClick(View v) {
        if (detailsView.mVideoDetailsEntity != null && detailsView.mVideoDetailsEntity.getUserDetailEntity() != null) {
            // The author is read at tap time, so details loaded after the listener was set are
            // used.
            ActivityNavigator.startUserHome(v.getContext(), detailsView.mVideoDetailsEntity.getUserDetailEntity());
        }
    }
}

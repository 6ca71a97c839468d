/*
 * Sends a follow request for the shown video's author, but only when details with an author are
 * loaded and the user is logged in.
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.utils.AccountUtil;

/**
 * Follows the video's author (after login).
 */
class VideoFocusClickListener implements View.OnClickListener {

    private final VideoDetailsView detailsView;

    VideoFocusClickListener(VideoDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onClick(View v) {
        // The login check comes last, so it only runs once there is an author to follow.
        if (detailsView.mVideoDetailsEntity == null || detailsView.mVideoDetailsEntity.getUserDetailEntity() == null
                || AccountUtil.isNotLoggedIn(v.getContext())) {
            return;
        }
        detailsView.focusUser((int) detailsView.mVideoDetailsEntity.getUserDetailEntity().getId());
    }
}

/*
 * On Wi-Fi it starts the feed video at once through PlayConfirmListener.play. On any other
 * connection it asks the video view to show its warning dialog for the same video instead.
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.utils.NetworkUtils;

/**
 * Plays the feed's video; off Wi-Fi it first warns about mobile data.
 */
class VideoPlayClickListener implements View.OnClickListener {

    private final FeedVideoView videoView;
    private final VideoItemEntity video;

    VideoPlayClickListener(FeedVideoView videoView, VideoItemEntity video) {
        this.videoView = videoView;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isWifiConnected(videoView.getContext())) {
            PlayConfirmListener.play(videoView.getContext(), video);
        } else {
            videoView.showNetworkWarnDialog(video);
        }
    }
}

package net.milalio.milalio.view;

import android.content.Context;
import android.view.View;

import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.entity.VideoItemEntity;

/**
 * The user chose to play the video over mobile data: its detail page opens and plays it.
 */
class PlayConfirmListener implements View.OnClickListener {

    private final FeedVideoView videoView;
    private final VideoItemEntity video;

    PlayConfirmListener(FeedVideoView videoView, VideoItemEntity video) {
        this.videoView = videoView;
        this.video = video;
    }

    static void play(Context context, VideoItemEntity video) {
        context.startActivity(VideoDetailsActivity.createIntent(context, video.getId(), video, 1));
    }

    @Override
    public void onClick(View v) {
        play(videoView.getContext(), video);
    }
}

package net.milalio.milalio.view;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.VideoRealInfoEntity;

/**
 * The playable address of the video: the player takes it as its source; without one it shows an
 * error.
 */
class RealUrlCallback implements ResponseListener {

    private final YYPlayerView playerView;

    RealUrlCallback(YYPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onResponse(Object o) {
        VideoRealInfoEntity info = (VideoRealInfoEntity) o;
        if (info == null || info.getUrl() == null) {
            playerView.showErr(-1);
            return;
        }
        playerView.videoItemEntity = info;
        playerView.real_url = info.getUrl();
        playerView.setVideoUrl(info.getUrl());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        playerView.showErr(-1);
    }
}

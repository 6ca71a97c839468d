// Stand-in for the KSY player widget's controller: starts playback only past the view's network and permission checks.
package com.ksy.media.widget.ui.video;

public class MediaPlayerController {

    private final VideoMediaPlayerView owner;

    MediaPlayerController(VideoMediaPlayerView owner) {
        this.owner = owner;
    }

    public void start() {
        owner.mMediaPlayerVideoView.start();
    }

    public void pause() {
        owner.mMediaPlayerVideoView.pause();
    }
}

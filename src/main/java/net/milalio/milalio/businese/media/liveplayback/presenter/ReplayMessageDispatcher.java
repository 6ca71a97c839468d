/*
 * Passes calls from the replay classes to the ReplayPlayer: messages and playback-time requests go
 * straight through, notice 1 asks for a refresh, and other values do nothing. NoticeType has no
 * members and source retention, so it has no effect at run time.
 */
package net.milalio.milalio.businese.media.liveplayback.presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.milalio.milalio.entity.im.LiveBroadMessage;

public class ReplayMessageDispatcher {
    private ReplayPlayer player;

    public ReplayMessageDispatcher(ReplayPlayer player) {
        this.player = player;
    }

    public void dispatchMessage(LiveBroadMessage message, boolean priorNotify) {
        player.onMessage(message, priorNotify);
    }

    public long getPlaybackTime() {
        return player.getCurrentTime();
    }

    public void handleNotice(@NoticeType int noticeType) {
        switch (noticeType) {
            case 1:
                player.refresh();
                break;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NoticeType {
    }
}

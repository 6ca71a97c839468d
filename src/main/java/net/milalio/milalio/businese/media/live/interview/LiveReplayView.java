/*
 * Replay callbacks for URL, start, end, pause, progress, broadcast messages and mode. Unlike the
 * other views it does not extend LiveRoomView, so it has no room, user or loading callbacks.
 */
package net.milalio.milalio.businese.media.live.interview;

import net.milalio.milalio.entity.LiveReplayUrlEntity;
import net.milalio.milalio.entity.im.LiveBroadMessage;

public interface LiveReplayView {

    public void showReplayUrl(LiveReplayUrlEntity replayUrl);

    public void onReplayStart();

    public void onReplayEnd();

    public void onReplayPause();

    public void onReplayProgress(int second);

    /**
     * 收到直播广播
     */
    public void onBroadMessage(LiveBroadMessage broadMessage);

    public void setReplayMode(boolean isReplay);
}

/*
 * The player callbacks that the replay classes use to refresh, deliver messages and read playback
 * time in milliseconds.
 */
package net.milalio.milalio.businese.media.liveplayback.presenter;

import net.milalio.milalio.entity.im.LiveBroadMessage;

public interface ReplayPlayer {
    void refresh();

    void onMessage(LiveBroadMessage message, boolean priorNotify);

    long getCurrentTime();
}

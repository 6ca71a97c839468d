/*
 * Carries a long live id and an isHost flag, with a LiveImHelper.ResponseCallback that receives
 * the outcome.
 */
package net.milalio.milalio.businese.media.live.interview;

import net.milalio.milalio.businese.media.live.im.LiveImHelper;

/**
 * 允许外部回调参与直播间
 * 用于初始化
 */
public interface LiveJoinCallback {
    public void joinLive(long liveId, boolean isHost, LiveImHelper.ResponseCallback callback);
}

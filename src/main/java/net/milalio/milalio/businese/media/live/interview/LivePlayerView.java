/*
 * Viewer-side room view: it receives play URLs, play end, replay progress, live and broadcast
 * messages, the playing/replay switch and fling gestures, on top of the shared room callbacks.
 */
package net.milalio.milalio.businese.media.live.interview;

import android.view.MotionEvent;

import net.milalio.milalio.entity.LivePlayUrlsEntity;
import net.milalio.milalio.entity.im.LiveBroadMessage;

public interface LivePlayerView extends LiveRoomView{

    public void showPlayUrls(LivePlayUrlsEntity urls);

    public void onPlayEnd();

    /**
     * 回放期间播放进度变更
     *
     * @param second 播放进度
     */
    public void onPlayProgress(int second);

    /**
     * 收到直播消息
     */
    public void onLiveMessage(LiveBroadMessage liveMessage);

    /**
     * 收到直播广播
     */
    public void onBroadMessage(LiveBroadMessage broadMessage);

    public void setPlaying(boolean isReplay);

    /**
     * Same parameters as GestureDetector.OnGestureListener.onFling, but it returns nothing.
     */
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                        float velocityY);
}

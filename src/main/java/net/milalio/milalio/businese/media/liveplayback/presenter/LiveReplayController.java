/*
 * Keeps broadcast messages in step with a replay player. A Handler polls the player's time once a
 * second, maps it to recording time, and passes each new second to ReplayMessageCache, which
 * dispatches the matching messages. startReplay first asks the store for this live id's messages;
 * if there are none, it reads a saved file or downloads one, and each batch inserted into the
 * store asks the player to refresh unless paused. The paused flag, shared by the tick and the
 * insert callback, is set by pause and cleared by resume. Segments passed to setPushSegments
 * change how player time maps to recording time.
 */
package net.milalio.milalio.businese.media.liveplayback.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.businese.media.liveplayback.cache.PlaybackMessageCache;
import net.milalio.milalio.entity.LivePushSegments;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.utils.StorageUtils;

public class LiveReplayController {
    private ReplayMessageDispatcher dispatcher;
    private PlaybackMessageCache store;
    private ReplayMessageCache messageCache;
    private PlaybackMessageCache.EmptyCallback callback;
    private int liveId;
    private LocalMessageLoadTask loadTask;
    private MessageDownloadTask downloadTask;
    private long lastPlayerTime;
    private long lastTime;
    private long startOffset;
    private boolean paused = false;
    private List<LivePushSegments> segments;

    /**
     * The Handler binds to the looper of the thread that builds the controller, so ticks and
     * position updates run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Live replay update message.
                    boolean changed;
                    // A time of zero or less means the player has no position yet, so nothing
                    // updates but polling goes on.
                    long millis = dispatcher.getPlaybackTime();
                    if (millis > 0) {
                        long second = millis / 1000;
                        second = toRecordTime(second);
                        if (second != lastTime) {
                            // A jump of over 5000 ms between samples counts as a seek: with the
                            // last sample at 10000 and this one at 30000, the gap of 20000 sets
                            // changed. The first sample never does, because lastPlayerTime is
                            // still 0.
                            changed = lastPlayerTime != 0 && Math.abs(millis - lastPlayerTime) > 5000;
                            // The old lastTime is passed as the previous position before it is
                            // replaced, so the cache can query the span between the two seconds.
                            updatePosition(second, changed, lastTime);
                            lastTime = second;
                        }
                        // Updated on every tick, even when the recording second is unchanged, so
                        // seek detection compares samples about one second apart.
                        lastPlayerTime = millis;
                    }
                    if (!paused) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
            return false;
        }
    });

    private LiveReplayController(Context context, int liveId, long offset, ReplayMessageDispatcher dispatcher) {
        this.liveId = liveId;
        this.startOffset = offset;
        this.dispatcher = dispatcher;
        this.store = new PlaybackMessageCache(context);
        this.messageCache = new ReplayMessageCache(liveId, store, this.dispatcher);
        // Both load tasks share this callback, so each batch saved from a file or a download
        // triggers a refresh.
        this.callback = new PlaybackMessageCache.EmptyCallback() {
            @Override
            public void onInserted(long row) {
                super.onInserted(row);
                if (!paused) {
                    LiveReplayController.this.dispatcher.handleNotice(1);
                }
            }
        };
    }

    public static LiveReplayController create(Context context, int liveId, long offset, ReplayMessageDispatcher dispatcher) {
        return new LiveReplayController(context, liveId, offset, dispatcher);
    }

    public void startReplay(final String url) {
        queryMessages(liveId, new PlaybackMessageCache.EmptyCallback() {
            @Override
            public void onLoaded(Map<Long, LiveBroadMessage> messages) {
                boolean ready = messages != null && !messages.isEmpty();
                if (ready) {
                    dispatcher.handleNotice(1);
                } else {
                    loadOrDownload(url);
                }
            }
        });
    }

    public void resume() {
        startPolling();
    }

    public void pause() {
        stopPolling();
    }

    public void release() {
        // Only tasks that are still pending or running are cancelled, and their worker threads are
        // interrupted.
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {//destroy
            downloadTask.cancel(true);
        }
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {//destroy
            loadTask.cancel(true);
        }
        if (store != null) {
            store.stop();
        }
    }

    public void startPolling() {
        paused = false;
        // This check prevents a second self-rescheduling loop, which would make ticks run twice as
        // often.
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
    }

    public void stopPolling() {
        paused = true;
        // Removing the queued tick is not enough alone; the flag also stops a tick that is already
        // running from queueing the next one.
        handler.removeMessages(1);
    }

    public void updatePosition(long currentPosition, boolean seeked, long lastPosition) {
        messageCache.updatePosition(currentPosition, seeked, lastPosition);
    }

    public void setPushSegments(List<LivePushSegments> segments) {
        // A null or empty list is ignored, and the previous segments stay in use.
        if (segments != null && !segments.isEmpty()) {
            this.segments = segments;
        }
    }

    private void queryMessages(int liveId, PlaybackMessageCache.EmptyCallback callback) {
        store.queryBefore(-1, liveId, callback);
    }

    private void loadOrDownload(String url) {
        //如果本地地址有文件，则开始读取文件更新数据
        File file = StorageUtils.getFinalFile(liveId);
        // A zero-length file counts as missing, so a download is tried instead.
        if (file.exists() && file.length() > 0) {
            loadLocalFile(file);
        } else {
            downloadMessages(url);
        }
    }

    private void downloadMessages(String url) {
        // With no URL there is nothing to fetch, so polling stops.
        if (TextUtils.isEmpty(url)) {
            stopPolling();
        } else {
            downloadTask = new MessageDownloadTask(liveId, store, url, callback);
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 从本地文件中读取数据并存入到数据库中
     */
    private void loadLocalFile(File file) {
        if (file != null && file.exists()) {
            loadTask = new LocalMessageLoadTask(file, liveId, store, callback);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private long toRecordTime(long second) {
        //转换成录制时间
        if (segments != null) {
            // Segment durations are added up until the running total reaches the player second.
            // With durations 100 and 50 and second 120, the total reaches 150 at the second
            // segment, so the result is that segment's end time minus 30. With no segments, or a
            // second past the total, the result is startOffset plus the second.
            int total = 0;
            LivePushSegments segment;
            for (Iterator<LivePushSegments> it = segments.iterator(); it.hasNext(); ) {
                segment = it.next();
                total += segment.getDuration();
                if (total >= second) {
                    return segment.getEndTime() - (total - second);
                }
            }
        }
        return startOffset + second;
    }
}

/*
 * Counts down the live items of a `FeedAdapter` once per second and refreshes their rows. `start`
 * scans the adapter for live items with a positive countdown and stores each with its adapter
 * position; a `Timer` then sends a message every 1000 ms to a main-looper `Handler`, which
 * decrements each positive countdown and calls `notifyItemChanged` on the stored position.
 * Positions are captured when `start` runs, so it must be called again after the adapter's items
 * change.
 */
package net.milalio.milalio.businese.home.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.milalio.milalio.businese.feed.homepage.FeedAdapter;
import net.milalio.milalio.entity.LiveItemEntity;

/**
 * 对FeedsList中的直播Item，接收到更新命令时，会执行countdown -1s
 */
public class LiveCountdownTicker {

    private FeedAdapter homepage;
    /**
     * Keyed by the entity itself, so lookups rely on `LiveItemEntity` equality and hashing.
     */
    private Map<LiveItemEntity, Integer> indexByItem = new HashMap<>();
    private List<LiveItemEntity> liveItems = new ArrayList<>();
    private Timer timer;

    /**
     * The timer thread only posts messages; the countdowns and adapter are changed on the main
     * thread here.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int size = liveItems.size();
            for (int i = 0; i < size; i++) {
                // Items already at zero stay in the list but are skipped, so their rows are no
                // longer refreshed.
                if (liveItems.get(i) != null && liveItems.get(i).getCountdown() > 0) {
                    liveItems.get(i).setCountdown(liveItems.get(i).getCountdown() - 1);
                    homepage.notifyItemChanged(indexByItem.get(liveItems.get(i)));
                }
            }
        }
    };

    public LiveCountdownTicker(FeedAdapter homepage) {
        this.homepage = homepage;
    }

    public void start() {
        rebuildLiveList();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void rebuildLiveList() {
        // An empty adapter clears the previous list and stops the timer, then returns early.
        if (homepage.getItems().size() == 0) {
            liveItems.clear();
            indexByItem.clear();
            stop();
            return;
        }
        liveItems.clear();
        indexByItem.clear();
        for (int i = 0; i < homepage.getItems().size(); i++) {
            if (homepage.getItems().get(i) instanceof LiveItemEntity
                    && ((LiveItemEntity) homepage.getItems().get(i)).getCountdown() > 0) {
                liveItems.add(((LiveItemEntity) homepage.getItems().get(i)));
                indexByItem.put((LiveItemEntity) homepage.getItems().get(i), i);
            }
        }

        // Any running timer is cancelled before a new one starts, so at most one timer ticks; the
        // first tick fires at once (delay 0).
        if (liveItems.size() > 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countdownHandler.sendEmptyMessage(1);
                }
            }, 0, 1000);
        } else {
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}

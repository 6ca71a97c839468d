// Stand-in for heaven7 adapter countdown (com.heaven7.android.adapter.countdown), which no registry here serves.
package com.heaven7.android.adapter.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts down items on the main thread: every interval each item's callback gets its time left,
 * measured from when the item was given; at zero it gets a last tick and is dropped.
 * Ticking runs while an observer is attached.
 */
public class CountDownManager<T extends ILeftTimeGetter> {

    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** When each item given so far reaches zero (elapsedRealtime), kept until detach. */
    private final Map<T, Long> endTimes = new HashMap<>();
    /** The items still counting, with their callbacks. */
    private final Map<T, CountDownCallbackImpl> entries = new LinkedHashMap<>();
    private Object observer;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            Iterator<Map.Entry<T, CountDownCallbackImpl>> it = entries.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<T, CountDownCallbackImpl> e = it.next();
                long left = Math.max(0, endTimes.get(e.getKey()) - now);
                e.getValue().onTick(e.getKey(), left);
                if (left == 0) {
                    it.remove();
                }
            }
            if (!entries.isEmpty()) {
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    public CountDownManager(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /** Starts ticking for the given observer (the adapter showing the items). */
    public void attachCountDownObserver(Object observer) {
        this.observer = observer;
        restart();
    }

    /** Stops ticking and forgets every item. */
    public void detachCountDownObserver() {
        observer = null;
        handler.removeCallbacks(tick);
        entries.clear();
        endTimes.clear();
    }

    /** Stops every item's countdown; the observer stays attached. */
    public void cancelAll() {
        handler.removeCallbacks(tick);
        entries.clear();
        endTimes.clear();
    }

    /**
     * Counts the item down from its time left when first given, replacing an earlier callback of the
     * item and any callback that showed another item in the same view (a recycled row).
     */
    public void setCountDownCallback(T item, CountDownCallbackImpl callback) {
        Iterator<CountDownCallbackImpl> it = entries.values().iterator();
        while (it.hasNext()) {
            if (it.next().textView == callback.textView) {
                it.remove();
            }
        }
        if (!endTimes.containsKey(item)) {
            endTimes.put(item, SystemClock.elapsedRealtime() + item.getLeftTime());
        }
        entries.put(item, callback);
        restart();
    }

    private void restart() {
        handler.removeCallbacks(tick);
        if (observer != null && !entries.isEmpty()) {
            handler.post(tick);
        }
    }
}

/*
 * Holds a sorted in-memory window of messages keyed by millisecond timestamp, filled from the
 * store in pages of ten seconds. updatePosition stores a flag for the requested second. If that
 * second is already loaded, its messages are sent through the dispatcher; if not, a page is loaded
 * first and then sent. On the first position, or after a seek, a second query from the previous
 * second to the current one resends the latest state, or sends a reset message. Loaded seconds are
 * tracked so that pages are not fetched again, and are forgotten when trimCache removes their
 * messages.
 */
package net.milalio.milalio.businese.media.liveplayback.presenter;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.milalio.milalio.businese.media.liveplayback.cache.PlaybackMessageCache;
import net.milalio.milalio.entity.im.EnterLiveResult;
import net.milalio.milalio.entity.im.LiveBroadMessage;

public class ReplayMessageCache {
    private final LinkedHashMap<Long, LiveBroadMessage> messages = new LinkedHashMap<>(2000);
    private final ArrayList<Long> loadedSeconds = new ArrayList<>();
    private PlaybackMessageCache store;
    private int liveId;
    private ReplayMessageDispatcher dispatcher;
    /**
     * Maps each requested second to its priorNotify flag. flushSecond dispatches only when an
     * entry is present and removes it, so each request sends a second's messages once.
     */
    private final Map<Long, Boolean> pendingFlags;

    ReplayMessageCache(int liveId, PlaybackMessageCache store, ReplayMessageDispatcher dispatcher) {
        this.store = store;
        this.liveId = liveId;
        this.dispatcher = dispatcher;
        pendingFlags = new HashMap<>();
    }

    public void updatePosition(long second, boolean priorNotify, final long previous) {
        if (second >= 0) {
            pendingFlags.put(second, priorNotify);
        } else {
            return;
        }
        if (isSecondLoaded(second)) {
            flushSecond(second);
        } else {
            loadSecond(second);
        }
        // A previous position of 0 marks the first update, and priorNotify marks a seek.
        if (previous == 0 || (priorNotify && previous > 0)) {
            // When moving forward, the query covers previous to current; after a backward seek, it
            // starts at 0. For example, 100 to 200 queries 100000 to 200000 ms, while 200 to 100
            // queries 0 to 100000 ms.
            final long start = previous < second ? previous * 1000 : 0;
            final long end = second * 1000;
            store.queryFrom(start, end, liveId, new PlaybackMessageCache.EmptyCallback() {
                @Override
                public void onLoaded(Map<Long, LiveBroadMessage> messages) {
                    if (messages != null && !messages.isEmpty()) {
                        Object[] keys = messages.keySet().toArray();
                        // Only the entry first in the map's iteration order is dispatched, without
                        // priorNotify.
                        dispatcher.dispatchMessage(messages.get(keys[0]), false);
                    } else if (previous > 0) {
                        //播放离开该位置，清除ppt区域
                        LiveBroadMessage resetMsg = new LiveBroadMessage();
                        LiveBroadMessage.Params params = new LiveBroadMessage.Params();
                        params.setPptInfo(new EnterLiveResult.PPT());
                        LiveBroadMessage.OPT opt = new LiveBroadMessage.OPT();
                        opt.setType(2);
                        params.setOpt(opt);
                        resetMsg.setParams(params);
                        resetMsg.setLiveId(liveId);
                        resetMsg.setMt(304);
                        dispatcher.dispatchMessage(resetMsg, false);
                    }
                }
            });
        }
    }

    private void flushSecond(long second) {
        Boolean flag = pendingFlags.remove(second);
        if (flag != null) {
            // The keys are kept in ascending order by loadSecond, so the loop stops at the first
            // message past the second. For example, key 125400 falls in second 125.
            for (long key : messages.keySet()) {
                long sec = key / 1000;
                if (sec > second) {
                    break;
                } else if (sec == second) {
                    dispatcher.dispatchMessage(messages.get(key), flag);
                }
            }
        }
    }

    private boolean isSecondLoaded(long second) {
        int index = loadedSeconds.indexOf(second);
        return index != -1;
    }

    /**
     * 每次加载的时候，将本次加载的时间缓存，注意key不要冲突
     *
     * @param start 开始时间，精确到秒
     * @param end   结束时间，精确到秒
     */
    private void markSecondsLoaded(long start, long end) {
        // A start of 0 records nothing, so second 0 is queried from the store again on every
        // request.
        if (start > 0) {
            for (long i = start; i <= end; i++) {
                if (!isSecondLoaded(i)) {
                    loadedSeconds.add(i);
                }
            }
        }
    }

    /**
     * 分页查询，每次最多加载10秒，注意分页请求只能涵盖每秒单位的最大时间秒
     * 若本次加载的初始时间每秒最大值进行分页，那么很有可能漏掉，
     * 因此需要缓存本次的初始时间，下次加载时，肯定大于本次时间
     *
     * @param second 加载的初始时间
     */
    private void loadSecond(final long second) {
        final long start = second * 1000;
        // Second 120 gives 120000 to 129999 ms, which covers seconds 120 to 129.
        final long end = (10 + second - 1) * 1000 + 999;
        store.queryRange(start, end, liveId, new PlaybackMessageCache.EmptyCallback() {
            @Override
            public void onLoaded(Map<Long, LiveBroadMessage> loadedMessages) {
                if (start <= 1476860003000l && end >= 1476860003000l) {
                    Log.d("DataCachePresenter", " loadMessageFromDb 3333333 currentMsgTimeS=" + second + "; onQueryAllSuccess map=" + loadedMessages);
                }
                // The seconds are marked loaded even when the result is empty, so those seconds
                // are not queried again.
                markSecondsLoaded(second, second + 10 - 1);
                if (loadedMessages != null) {
                    trimCache(loadedMessages.size());
                    // Merging through a TreeMap keeps the LinkedHashMap in ascending key order,
                    // and loaded entries replace any with the same key.
                    TreeMap<Long, LiveBroadMessage> sorted = new TreeMap<>(messages);
                    sorted.putAll(loadedMessages);
                    messages.clear();
                    messages.putAll(sorted);
                    flushSecond(second);
                } else {
                    // With no result there is nothing to send, so the waiting request is dropped.
                    pendingFlags.remove(second);
                }
            }
        });
    }

    private void trimCache(int count) {
        int current = messages.size();
        // When adding count more messages would pass 2000 and more than 1000 are cached, the 1000
        // oldest are removed, because sorted keys below keys[1000] are exactly those. For example,
        // 1800 cached plus 300 incoming makes 2100, so 800 are left.
        if (current + count > 2000 && current > 1000) {
            Object[] keys = messages.keySet().toArray();
            Long thresholdTime = (Long) keys[1000];
            long lastTime = 0;
            long currentTime;
            Iterator<Map.Entry<Long, LiveBroadMessage>> it = messages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, LiveBroadMessage> entry = it.next();
                currentTime = entry.getKey();
                if (currentTime < thresholdTime) {
                    it.remove();
                    currentTime /= 1000;
                    if (lastTime != currentTime) {
                        // Each removed second is unmarked once, so a later request loads that
                        // second from the store again.
                        loadedSeconds.remove(currentTime);
                    }
                    lastTime = currentTime;
                }
                if (currentTime >= thresholdTime) {
                    break;
                }
            }
        }
    }

}

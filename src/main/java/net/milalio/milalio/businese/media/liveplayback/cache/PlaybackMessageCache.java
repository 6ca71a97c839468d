/*
 * Stores and reads playback messages per live id on a private HandlerThread and reports results on
 * the main looper. Each public method wraps its arguments and callback in a Request2 and posts it
 * to DbHandler with a code: 1 insert, 2 delete by live id, 3 range query, 5 latest 303/304 query,
 * 4 trim. DbHandler does the greenDAO work and calls dispatch, which reposts the same code to
 * CallbackHandler, and that calls the matching Callback method. The constructor starts the thread,
 * so requests are handled until stop() quits it. Both handlers hold the cache only weakly.
 */
package net.milalio.milalio.businese.media.liveplayback.cache;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.db.MLLivePlaybackMessage;
import net.milalio.milalio.db.MLLivePlaybackMessageDao;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.utils.TrackUtils;

public final class PlaybackMessageCache {

    private static final String TAG = PlaybackMessageCache.class.getSimpleName();

    private final MLLivePlaybackMessageDao dao;
    /**
     * Owns the looper DbHandler runs on, so all database work runs one request at a time in
     * posting order.
     */
    private HandlerThread thread;
    private DbHandler dbHandler;
    private final CallbackHandler callbackHandler;

    public PlaybackMessageCache(Context context) {
        dao = PlaybackDaoProvider.getInstance(context).getDao();
        thread = new HandlerThread("LiveMsgDbHelper");
        thread.start();
        dbHandler = new DbHandler(thread.getLooper(), this);
        callbackHandler = new CallbackHandler(this);
    }

    /**
     * quit() discards requests still queued, so their callbacks never fire.
     */
    public void stop() {
        thread.quit();
        thread = null;
    }

    public void saveMessages(List<MLLivePlaybackMessage> messages, Callback callback) {
        // Copies the list so changes the caller makes after this call do not affect the queued
        // insert.
        messages = new ArrayList<MLLivePlaybackMessage>(messages);
        dbHandler.obtainMessage(1, new Request2(messages, callback)).sendToTarget();
    }

    public void clearMessages(int liveId, Callback callback) {
        dbHandler.obtainMessage(2, new Request2(liveId, callback)).sendToTarget();
    }

    public void queryBefore(long startTime, int liveId, Callback callback) {
        // Builds an inclusive 10,000 ms window starting at startTime: 1,000,000 gives 1,000,000 to
        // 1,009,999, because BETWEEN includes both ends.
        long endTime = startTime + 9000 + 999;
        queryRange(startTime, endTime, liveId, callback);
    }

    /**
     * A startTime of 0 or less skips the time filter and loads a single row for the live id, with
     * no ordering in the query.
     */
    public void queryRange(long startTime, long endTime, int liveId, Callback callback) {
        QueryParams param = new QueryParams();
        param.startTime = startTime;
        param.endTime = endTime;
        param.liveId = liveId;
        dbHandler.obtainMessage(3, new Request2(param, callback)).sendToTarget();
    }

    /**
     * Looks only for the most recent message of type 303 or 304 whose time lies in [startTime,
     * endTime].
     */
    public void queryFrom(long startTime, long endTime, int liveId, Callback callback) {
        QueryParams param = new QueryParams();
        param.startTime = startTime;
        param.endTime = endTime;
        param.liveId = liveId;
        dbHandler.obtainMessage(5, new Request2(param, callback)).sendToTarget();
    }

    /**
     * Trim has no callback, so nothing is reported when it finishes.
     */
    public void cleanup() {
        dbHandler.obtainMessage(4).sendToTarget();
    }

    /**
     * Forwards a result to the main looper under the request code. With a null callback the result
     * is only printed to stderr, so pass EmptyCallback to ignore results quietly.
     */
    private void dispatch(Callback callback, int type, int callbackHashCode, Object payload) {
        if (callback == null) {
            String msg = "callback null: " + payload;
            System.err.println(msg);
        } else {
            callbackHandler.obtainMessage(type, callbackHashCode, 0, new Request2(payload, callback)).sendToTarget();
        }
    }

    /**
     * Returns null, not an empty map, for a null or empty list. Each row's data is decoded by Gson
     * into a LiveBroadMessage, and non-empty text goes through TrackUtils.formatMessage. Entries
     * are keyed by msgTime in list order; a repeated msgTime keeps its first position but takes
     * the later value.
     */
    private static LinkedHashMap<Long, LiveBroadMessage> toMap(List<MLLivePlaybackMessage> list) {
        LinkedHashMap<Long, LiveBroadMessage> map = null;
        if (list != null && !list.isEmpty()) {
            Gson gson = new Gson();
            map = new LinkedHashMap<Long, LiveBroadMessage>(list.size());
            for (int i = 0; i < list.size(); ++i) {
                MLLivePlaybackMessage cit = list.get(i);
                LiveBroadMessage message = gson.fromJson(cit.getData(), LiveBroadMessage.class);
                String text = message.getMessage();
                if (!TextUtils.isEmpty(text)) {
                    message.setMessage(TrackUtils.formatMessage(text));
                }
                map.put(cit.getMsgTime(), message);
            }
        }
        return map;
    }

    /**
     * Runs each request on the cache's HandlerThread and finishes the database work before
     * dispatching, so a callback sees the completed result.
     */
    private static final class DbHandler extends WeakHandler2<PlaybackMessageCache> {

        public DbHandler(Looper looper, PlaybackMessageCache referent) {
            super(looper, referent);
        }

        @Override
        public void handleMessage(Message msg) {
            PlaybackMessageCache cache = get();
            Request2 request = (Request2) msg.obj;
            switch (msg.what) {
                case 1: // insert
                    Iterable<MLLivePlaybackMessage> items = (Iterable<MLLivePlaybackMessage>) request.payload;
                    // The whole batch goes in through one transaction. onInserted then receives 0
                    // as its count.
                    cache.dao.insertInTx(items);
                    cache.dispatch(request.callback, msg.what, msg.arg1, 0);
                    break;
                case 2: // delete by live id
                    // Deletes every row of the live id in SQL. Entities already loaded into the
                    // session are not detached.
                    cache.dao.queryBuilder()
                        .where(MLLivePlaybackMessageDao.Properties.LiveId.eq(request.payload))
                        .buildDelete().forCurrentThread()
                        .executeDeleteWithoutDetachingEntities();
                    cache.dispatch(request.callback, msg.what, msg.arg1, request.payload);
                    break;
                case 3: // query range
                    QueryParams params = (QueryParams) request.payload;
                    List<MLLivePlaybackMessage> list;
                    int liveId = params.liveId;
                    long startTime = params.startTime;
                    if (startTime > 0) {
                        // forCurrentThread gives a query instance bound to this handler thread.
                        list = cache.dao.queryBuilder()
                                .where(MLLivePlaybackMessageDao.Properties.LiveId.eq(liveId),
                                        MLLivePlaybackMessageDao.Properties.MsgTime.between(startTime, params.endTime))
                                .build().forCurrentThread().list();
                    } else {
                        list = cache.dao.queryBuilder()
                                .where(MLLivePlaybackMessageDao.Properties.LiveId.eq(liveId))
                                .limit(1)
                                .build().forCurrentThread().list();
                    }
                    LinkedHashMap<Long, LiveBroadMessage> map = toMap(list);
                    cache.dispatch(request.callback, msg.what, msg.arg1, map);
                    break;
                case 5: // query latest by range
                    params = (QueryParams) request.payload;
                    liveId = params.liveId;
                    startTime = params.startTime;
                    long endTime = params.endTime;
                    // Sorting by msgTime descending with a limit of one leaves the map with at
                    // most the newest match.
                    list = cache.dao.queryBuilder()
                            .where(MLLivePlaybackMessageDao.Properties.LiveId.eq(liveId),
                                    MLLivePlaybackMessageDao.Properties.MsgTime.between(startTime, endTime),
                                    MLLivePlaybackMessageDao.Properties.MsgType.in(303, 304))
                            .orderDesc(MLLivePlaybackMessageDao.Properties.MsgTime)
                            .limit(1)
                            .build().forCurrentThread().list();
                    map = toMap(list);
                    cache.dispatch(request.callback, msg.what, msg.arg1, map);
                    break;
                case 4: // cleanup
                    // Taking MIN(ROWID) per LiveId group picks one row per live id, so the count
                    // below is the number of distinct live ids stored.
                    String strCond = "ROWID IN (SELECT MIN(ROWID) FROM MLLIVE_PLAYBACK_MESSAGE GROUP BY "
                            + MLLivePlaybackMessageDao.Properties.LiveId.columnName + ")";
                    long count = cache.dao.queryBuilder().where(new WhereCondition.StringCondition(strCond)).buildCount().count();
                    // With more than 10 live ids stored, the live id owning the row with the
                    // smallest InsertTime is deleted entirely. Only one live id goes per cleanup,
                    // so 12 stored leaves 11.
                    if (count > 10) {
                        list = cache.dao.queryBuilder()
                                .orderAsc(MLLivePlaybackMessageDao.Properties.InsertTime)
                                .limit(1)
                                .build().list();
                        if (list != null && list.size() > 0) {
                            int cleanupTargetLiveId = list.get(0).getLiveId();
                            cache.dao.queryBuilder()
                                    .where(MLLivePlaybackMessageDao.Properties.LiveId.eq(cleanupTargetLiveId))
                                    .buildDelete().forCurrentThread()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                    }
                    break;
                default:
                    // An unknown request code throws on the database thread.
                    throw new RuntimeException();
            }
        }

    }

    /**
     * Runs callbacks on the main looper and casts the payload by the same code DbHandler used.
     * Code 4 never reaches it.
     */
    private static final class CallbackHandler extends WeakHandler2<PlaybackMessageCache> {

        public CallbackHandler(PlaybackMessageCache referent) {
            super(Looper.getMainLooper(), referent);
        }

        @Override
        public void handleMessage(Message msg) {
            Request2 request = (Request2) msg.obj;
            switch (msg.what) {
                case 1:
                    request.callback.onInserted(((Integer) request.payload).intValue());
                    break;
                case 2:
                    request.callback.onDeleted();
                    break;
                case 3:
                    request.callback.onLoaded((Map<Long, LiveBroadMessage>) request.payload);
                    break;
                case 5:
                    request.callback.onLoaded((Map<Long, LiveBroadMessage>) request.payload);
                    break;
                default:
                    throw new RuntimeException();
            }
        }

    }

    /**
     * Pairs a payload with its callback in both directions: arguments going into DbHandler and
     * results coming back through CallbackHandler.
     */
    private static class Request2 {

        Object payload;
        Callback callback;

        public Request2(Object payload, Callback callback) {
            this.payload = payload;
            this.callback = callback;
        }

    }

    /**
     * Holds the arguments for codes 3 and 5; both time bounds are inclusive.
     */
    private static class QueryParams {
        long startTime;
        long endTime;
        int liveId;
    }

    /**
     * Every method is called on the main looper. onLoaded receives null when no rows matched.
     */
    public static interface Callback {

        void onDeleted();

        void onInserted(long count);

        void onLoaded(Map<Long, LiveBroadMessage> messages);

    }

    /**
     * Passing this instead of null avoids the stderr line that dispatch prints for a missing
     * callback.
     */
    public static class EmptyCallback implements Callback {

        @Override
        public void onDeleted() {
            // no-ops
        }

        @Override
        public void onInserted(long count) {
            // no-ops
        }

        @Override
        public void onLoaded(Map<Long, LiveBroadMessage> messages) {
            // no-ops
        }
    }

}

/*
 * Records tracking data per user in a local database and uploads it on a timer. Each save method
 * posts a message to the inherited work handler, and processMessageInWorkThread routes it by code
 * to a handler. Most handlers read the user's TrackRecord, append the new item to one JSON list
 * column, and write the record back. Only handleMeta creates records, so a user's metadata must be
 * saved before their other data is kept. flushAll starts an UploadRunner that uploads all records
 * when there is a network and then posts itself again every few seconds.
 */
package net.milalio.milalio.common.track;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heaven7.core.util.AsyncManager;
import com.heaven7.core.util.Logger;
import com.milalio.im.util.NetworkCompatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.common.track.exposure.ExposureData;
import net.milalio.milalio.db.DaoMaster;
import net.milalio.milalio.db.TrackRecord;
import net.milalio.milalio.db.TrackRecordDao;
import net.milalio.milalio.utils.DateUtils;

/**
 * 1, 将 数据存储到 db
 */
class TrackBehaviourManager extends AsyncManager implements TrackManager.TrackBehaviour {

    /**
     * Message codes that processMessageInWorkThread switches on. Each must stay distinct, or two
     * save methods would reach the same handler.
     */
    private static final int MSG_META = 1;
    private static final int MSG_JUMP = 2;
    private static final int MSG_ONLINE = 3;
    private static final int MSG_EVENT = 4;
    private static final int MSG_EXPOSURE_DATA = 6;
    private static final int MSG_PUSH = 15;
    private static final int MSG_VPD_DATA = 16;

    /**
     * Type tokens keep the generic element type, so Gson can read a stored JSON array back as a
     * list of the concrete class rather than of generic maps.
     */
    static final TypeToken<ArrayList<TrackData.JumpData>> pvType = new TypeToken<ArrayList<TrackData.JumpData>>() {
    };
    static final TypeToken<ArrayList<TrackData.OnlineData>> aliveType = new TypeToken<ArrayList<TrackData.OnlineData>>() {
    };
    static final TypeToken<ArrayList<TrackData.EventData>> eventType = new TypeToken<ArrayList<TrackData.EventData>>() {
    };
    static final TypeToken<ArrayList<TrackData.PushData>> pushType = new TypeToken<ArrayList<TrackData.PushData>>() {
    };
    static final TypeToken<ArrayList<ExposureData>> exposureType = new TypeToken<ArrayList<ExposureData>>() {
    };
    static final TypeToken<ArrayList<TrackData.VideoPlayDurationData>> extPlayType = new TypeToken<ArrayList<TrackData.VideoPlayDurationData>>() {
    };
    /**
     * The application context is kept so this long-lived manager holds no shorter-lived context.
     * It is used only for the network check.
     */
    private final Context appContext;
    private final TrackRecordDao trackRecordDao;
    private final Gson gson = new Gson();
    //资源
    private UploadRunner uploadRunner = new UploadRunner();
    /**
     * pending event yet
     */
    private int pendingEventCount;

    /**
     * Opens or creates the "db_milalio" database on the calling thread, then keeps one DAO session
     * for all handlers.
     */
    public TrackBehaviourManager(Context context) {
        appContext = context.getApplicationContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "db_milalio", null);
        DaoMaster master = new DaoMaster(helper.getWritableDatabase());
        trackRecordDao = master.newSession().getTrackRecordDao();
    }

    @Override
    public void savePushEvent(TrackData.MetaData meta, TrackData.PushData pushData) {
        // The whole metadata is sent as extra and its userId as the key. A null meta fails here,
        // on the caller's thread, before anything is queued.
        mWorkHandler.obtainMessage(MSG_PUSH, new Params(meta.userId, pushData, meta)).sendToTarget();
    }

    @Override
    public void saveExposure(Map<String, List<ExposureData>> mapDatas) {
        // The map itself goes into the message, not a copy. handleExposure clears it afterwards,
        // so the caller must not reuse it.
        mWorkHandler.obtainMessage(MSG_EXPOSURE_DATA, new Params(null, mapDatas)).sendToTarget();
    }

    public TrackRecordDao getTrackRecordDao2() {
        return trackRecordDao;
    }

    /**
     * 上传所有数据，如果有网络
     */
    private void uploadIfNeed() {
        // Runs from UploadRunner. The action-event counter resets only after an upload attempt;
        // offline, records stay in the database for the next run.
        if (NetworkCompatUtil.haveNetwork(appContext)) {
            TrackUploader.uploadAllRecords(trackRecordDao);
            synchronized (this) {
                pendingEventCount = 0;
            }
        } else {
            Logger.i("TrackBehaviourManager", "uploadIfNeed", "current have no network");
        }
    }

    @Override
    public void flushAll() {
        // Removing the pending runner first leaves only one scheduled run. Resetting and posting
        // without delay makes the next upload happen right away.
        mWorkHandler.removeCallbacks(uploadRunner);
        uploadRunner.reset();
        mWorkHandler.post(uploadRunner);
    }

    @Override
    public void saveUserMeta(TrackData.MetaData data) {
        // Metadata is the message object itself, not wrapped in Params; handleMeta casts
        // accordingly.
        mWorkHandler.obtainMessage(MSG_META, data).sendToTarget();
    }


    @Override
    public void saveJumpEvent(String userId, TrackData.JumpData data) {
        mWorkHandler.obtainMessage(MSG_JUMP, new Params(userId, data)).sendToTarget();
    }

    @Override
    public void savePageEvent(String userId, TrackData.OnlineData data) {
        mWorkHandler.obtainMessage(MSG_ONLINE, new Params(userId, data)).sendToTarget();
    }

    @Override
    public void saveActionEvent(String userId, TrackData.EventData data) {
        mWorkHandler.obtainMessage(MSG_EVENT, new Params(userId, data)).sendToTarget();
        // The count rises after the event is queued, so the flush runner is posted behind it.
        // Every 20th count triggers a flush. For example, if an upload resets the count to 0,
        // twenty more action events are needed before the next forced flush.
        boolean flush;
        synchronized (this) {
            pendingEventCount++;
            flush = pendingEventCount % 20 == 0;
        }
        if (flush) { //补充的上传逻辑
            flushAll();
        }
    }

    @Override
    public void saveVideoEvent(TrackData.MetaData metaData, TrackData.VideoPlayDurationData
            data) {
        mWorkHandler.obtainMessage(MSG_VPD_DATA, new Params(metaData.userId, data, metaData)).sendToTarget();
    }


    @Override
    protected boolean processMessageInWorkThread(Message msg) {
        // Only a code this class knows is reported as handled. A known message still returns true
        // even if its handler throws.
        boolean have = true;
        // Any failure in a handler, such as a bad cast or a JSON error, is logged and swallowed,
        // so the worker keeps processing later messages.
        try {
            switch (msg.what) {
                case MSG_META: {
                    handleMeta(msg);
                }
                break;

                case MSG_JUMP: {
                    handleJump(msg);
                }
                break;

                case MSG_ONLINE: {
                    handleOnline(msg);
                }
                break;

                case MSG_EVENT: {
                    handleEvent(msg);
                }
                break;

                case MSG_VPD_DATA: {
                    handleVideoPlay(msg);
                }
                break;
                case MSG_PUSH: {
                    handlePush(msg);
                }
                break;

                case MSG_EXPOSURE_DATA: {
                    handleExposure(msg);
                }
                break;

                default:
                    have = false;
                    break;
            }
        } catch (Exception e) {
            Logger.w("TrackBehaviourManager", e);
        }

        return have;
    }

    /**
     * Storage for video play durations is handed to TrackUploader.saveEventToDb, together with the
     * list type token and the DAO.
     */
    private void handleVideoPlay(Message msg) {
        Params sp = (Params) msg.obj;
        Logger.d("TrackBehaviourManager", "handleVpdData", sp.toString());
        TrackData.VideoPlayDurationData vpdData = (TrackData.VideoPlayDurationData) sp.data;
        TrackUploader.saveEventToDb(sp.userId, vpdData, extPlayType.getType(), getTrackRecordDao2());
    }

    /**
     * handle exposure data.
     *
     * @param msg the message
     */
    private void handleExposure(Message msg) {
        // For each user in the map, the new exposures are appended to the JSON list in that user's
        // record. Users without a record are logged and their exposures dropped.
        Params sp = (Params) msg.obj;
        Map<String, List<ExposureData>> datas = (Map<String, List<ExposureData>>) sp.data;
        Logger.d("TrackBehaviourManager", "handleExposureData", "begin --> insert exposure data to db. map.size = " + datas.size());
        for (Map.Entry<String, List<ExposureData>> entry : datas.entrySet()) {
            String userId = entry.getKey();
            List<ExposureData> newOnes = entry.getValue();

            TrackRecord record;
            List<TrackRecord> list = trackRecordDao.queryBuilder()
                    .where(TrackRecordDao.Properties.UserId.eq(userId))
                    .list();
            if (list == null || list.size() == 0) {
                record = null;
                Logger.w("TrackBehaviourManager", "handleExposureData", "receive ExposureData, but can't find map data, userId = " + userId);
            } else {
                List<ExposureData> oldOnes;
                record = list.get(0);
                String exposure = record.getExposure();
                // A null column starts an empty list. Otherwise the stored JSON is parsed and the
                // new items are added. For example, 2 stored plus 3 new gives 5 written back.
                if (exposure == null) {
                    oldOnes = new ArrayList<>(3);
                } else {
                    oldOnes = gson.fromJson(exposure, exposureType.getType());
                }
                oldOnes.addAll(newOnes);
                exposure = gson.toJson(oldOnes, exposureType.getType());
                record.setExposure(exposure);
            }
            if (record != null) {
                getTrackRecordDao2().insertOrReplace(record);
            }

        }
        // Clearing empties the caller's map, since the message carried that same instance.
        datas.clear();
        Logger.d("TrackBehaviourManager", "handleExposureData", "finished --->insert exposure data to db.");
    }

    /**
     * Push data is not appended to a column here. The metadata, the push data and the DAO all go
     * to TrackUploader.uploadPush.
     */
    private void handlePush(Message msg) {
        Params sp = (Params) msg.obj;
        Logger.d("TrackBehaviourManager", "handlePushData", sp.toString());
        TrackData.MetaData metaData = (TrackData.MetaData) sp.extra;
        TrackData.PushData pushData = (TrackData.PushData) sp.data;
        TrackUploader.uploadPush(metaData, pushData, getTrackRecordDao2());
    }

    /**
     * Appends one action event to the event JSON column of the user's record. It follows the same
     * read, append, write steps as the other list handlers.
     */
    private void handleEvent(Message msg) {
        Params sp = (Params) msg.obj;
        Logger.d("TrackBehaviourManager", "handleEventData", sp.toString());
        Logger.d("TrackBehaviourManager", "send handler begin handleEventData" + DateUtils.formatTime(System.currentTimeMillis()));
        TrackData.EventData eventData = (TrackData.EventData) sp.data;

        TrackRecord record;
        List<TrackRecord> list = trackRecordDao.queryBuilder()
                .where(TrackRecordDao.Properties.UserId.eq(sp.userId))
                .list();

        // An empty result means no metadata has been stored for this user yet. The event is then
        // logged and lost.
        if (list == null || list.size() == 0) {
            record = null;
            Logger.w("TrackBehaviourManager", "handleEventData", "receive EventData, but can't find map data, userId = " + sp.userId);
        } else {
            List<TrackData.EventData> eventDataList;
            record = list.get(0);
            String event = record.getEvent();
            if (event == null) {
                eventDataList = new ArrayList<>(3);
            } else {
                eventDataList = gson.fromJson(event, eventType.getType());
            }
            eventDataList.add(eventData);
            event = gson.toJson(eventDataList, eventType.getType());
            record.setEvent(event);
        }
        if (record != null) {
            getTrackRecordDao2().insertOrReplace(record);
        }
    }

    /**
     * Appends one stay-duration item to the alive JSON column, and only when the user's record
     * already exists.
     */
    private void handleOnline(Message msg) {
        Params sp = (Params) msg.obj;
        Logger.d("TrackBehaviourManager", "handleOnlineData", sp.toString());
        TrackData.OnlineData jData = (TrackData.OnlineData) sp.data;

        TrackRecord record;

        List<TrackRecord> list = trackRecordDao.queryBuilder()
                .where(TrackRecordDao.Properties.UserId.eq(sp.userId))
                .list();
        if (list == null || list.size() == 0) {
            record = null;
            Logger.w("TrackBehaviourManager", "handleOnlineData", "receive OnlineData, but can't find map data, userId = " + sp.userId);
        } else {
            List<TrackData.OnlineData> jDataList;
            record = list.get(0);

            String alive = record.getAlive();
            if (alive == null) {
                jDataList = new ArrayList<>(3);
            } else {
                jDataList = gson.fromJson(alive, aliveType.getType());
            }
            jDataList.add(jData);
            alive = gson.toJson(jDataList, aliveType.getType());
            record.setAlive(alive);
        }

        if (record != null) {
            getTrackRecordDao2().insertOrReplace(record);
        }
    }

    /**
     * Appends one page jump to the pv JSON column, and only when the user's record already exists.
     */
    private void handleJump(Message msg) {
        Params sp = (Params) msg.obj;
        Logger.d("TrackBehaviourManager", "handleJumpData", sp.toString());
        TrackData.JumpData jData = (TrackData.JumpData) sp.data;

        TrackRecord record;

        List<TrackRecord> list = trackRecordDao.queryBuilder()
                .where(TrackRecordDao.Properties.UserId.eq(sp.userId))
                .list();
        if (list == null || list.size() == 0) {
            record = null;
            Logger.w("TrackBehaviourManager", "handleJumpData", "receive JumpData, but can't find map data, userid = " + sp.userId);
        } else {
            List<TrackData.JumpData> jDataList;
            record = list.get(0);
            //deal pv
            String pv = record.getPv();
            if (pv == null) {
                jDataList = new ArrayList<>();
            } else {
                jDataList = gson.fromJson(pv, pvType.getType());
            }
            jDataList.add(jData);
            pv = gson.toJson(jDataList, pvType.getType());
            record.setPv(pv);
        }

        if (record != null) {
            getTrackRecordDao2().insertOrReplace(record);
        }
    }

    /**
     * Upserts the user's record, keyed by userId. This is the only handler that creates a
     * TrackRecord, so every other list handler depends on it running first.
     */
    private void handleMeta(Message msg) {
        TrackData.MetaData metaData = (TrackData.MetaData) msg.obj;
        Logger.d("TrackBehaviourManager", "handleMetaData", metaData.toString());

        //insert into db.
        TrackRecord record;
        List<TrackRecord> list = trackRecordDao.queryBuilder()
                .where(TrackRecordDao.Properties.UserId.eq(metaData.userId))
                .list();
        if (list == null || list.size() == 0) {
            //insert new one
            record = new TrackRecord();
            record.setUserId(metaData.userId);
        } else {
            record = list.get(0);
        }
        // Replaces the stored metadata with the latest one and keeps all other columns of an
        // existing record.
        record.setMeta(gson.toJson(metaData));
        getTrackRecordDao2().insertOrReplace(record);
        Logger.i("TrackBehaviourManager", "handleMetaData", "insertOrReplace TrackRecord success. userId = " + metaData.userId);
    }

    /**
     * Messages are never handled on the main thread.
     */
    @Override
    protected boolean processMessageInMainThread(Message msg) {
        return false;
    }

    /**
     * Carries a user id, the data item and optional extra data through Message.obj to the worker
     * handlers.
     */
    private static class Params {

        String userId;
        Object data;
        Object extra;

        public Params(String userId, Object data) {
            this.userId = userId;
            this.data = data;
        }

        public Params(String userId, Object data, Object extra) {
            this.userId = userId;
            this.data = data;
            this.extra = extra;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "userId='" + userId + '\'' +
                    ", data=" + data +
                    ", extra=" + extra +
                    '}';
        }
    }

    /**
     * A self-rescheduling upload loop. Once posted, each run uploads and then posts itself again,
     * so it continues until flushAll cancels and restarts it.
     */
    private class UploadRunner implements Runnable {
        private int uploadCount;
        private int period;

        @Override
        public void run() {
            Logger.i("TrackBehaviourManager", "UploadRunner_run",
                    "begin upload ---> uploadCount = " + uploadCount + " ,Period = " + period +
                            ",hashcode=" + hashCode());

            uploadIfNeed();

            uploadCount++;
            period = getUploadPeriod();

            // The period is in seconds. A period of 5 gives a delay of 5000 ms before the next
            // run.
            mWorkHandler.postDelayed(this, period * 1000);
        }

        /**
         * Clears the run counter and period. They only appear in the log line of the next run.
         */
        public void reset() {
            this.uploadCount = 0;
            this.period = 0;
        }

        /**
         * the upload period in seconds
         */
        private int getUploadPeriod() {
            // Returns a fixed 5 seconds whatever the value of uploadCount.
            int period = 5;
            return period;

        }
    }
}

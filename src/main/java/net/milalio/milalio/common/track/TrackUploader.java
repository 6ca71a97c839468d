/*
 * Stores tracking events per user in TrackRecord rows and uploads them to a collection server.
 * Each event kind (page views, alive pings, events, pushes, exposures, extra video plays) lives in
 * its own column as a Gson-serialized JSON array. saveEventToDb and savePushToDb read the matching
 * column, append to it and write the row back, but only for a user whose row already exists.
 * uploadAllRecords turns each row back into lists, builds one {"meta", "data"} JSON body per row
 * with reflection-based field mapping, posts it, and clears every event column when the reply's
 * errcode is 0. uploadPush tries a single push at once and falls back to the stored batch.
 */
package net.milalio.milalio.common.track;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.heaven7.core.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milalio.milalio.common.track.exposure.ExposureData;
import net.milalio.milalio.db.TrackRecord;
import net.milalio.milalio.db.TrackRecordDao;
import net.milalio.milalio.utils.JsonBuilder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class TrackUploader {

    /**
     * One Gson instance shared by every static method here, used both to parse stored column
     * strings into typed lists and to turn them back into strings.
     */
    private static final Gson gson = new Gson();

    /**
     * Appends pushes to the push column of the first row found for userId. When no row exists for
     * that user, the pushes are logged and dropped rather than creating a new row.
     */
    static void savePushToDb(String userId, List<TrackData.PushData> pushes, TrackRecordDao dao) {
        Logger.d("TrackNetWorker", "saveToDb", pushes.toString());
        TrackRecord record = null;
        List<TrackRecord> records = dao.queryBuilder().where(TrackRecordDao.Properties.UserId.eq(userId)).list();
        if (records != null && records.size() != 0) {
            final TypeToken<ArrayList<TrackData.PushData>> pushType = TrackBehaviourManager.pushType;
            record = records.get(0);
            String data = record.getPush();
            // A null column starts a fresh list. Otherwise the stored JSON array is parsed with
            // the shared pushType so that the new items are added after the old ones.
            List<TrackData.PushData> li_pv = data == null ? new ArrayList<TrackData.PushData>(2) : gson.<List<TrackData.PushData>>fromJson(data, pushType.getType());
            li_pv.addAll(pushes);
            record.setPush(gson.toJson(li_pv, pushType.getType()));
        } else {
            Logger.w("TrackNetWorker", "handleOnlineData", "receive OnlineData, but can't find map data, userId = " + userId);
        }
        if (record != null) {
            dao.insertOrReplace(record);
            Logger.e("TrackNetWorker", "saveToDb", "save push data success.");
        }
    }

    /**
     * Loops over every stored row, one upload per row. Each non-empty column is parsed with its
     * TrackBehaviourManager list type into the matching batch field, so a column that is null or
     * empty leaves that batch field null.
     */
    public static void uploadAllRecords(TrackRecordDao dao) {
        List<TrackRecord> records = dao.queryBuilder().list();
        if (records == null || records.size() == 0) {
            Logger.w("TrackNetWorker", "upload", "current no data of TrackRecord .");
            return;
        }
        for (TrackRecord q : records) {
            // The meta column is parsed for each row and sent unchanged as the "meta" object of
            // that row's upload.
            TrackData.MetaData meta = gson.fromJson(q.getMeta(), TrackData.MetaData.class);

            TrackData.TrackDataBatch datas = new TrackData.TrackDataBatch();
            if (!TextUtils.isEmpty(q.getPv())) {
                datas.pvs = gson.<List<TrackData.JumpData>>fromJson(q.getPv(), TrackBehaviourManager.pvType.getType());
            }
            if (!TextUtils.isEmpty(q.getAlive())) {
                datas.aliveList = gson.<List<TrackData.OnlineData>>fromJson(q.getAlive(), TrackBehaviourManager.aliveType.getType());
            }
            if (!TextUtils.isEmpty(q.getEvent())) {
                datas.events = gson.<List<TrackData.EventData>>fromJson(q.getEvent(), TrackBehaviourManager.eventType.getType());
            }
            if (!TextUtils.isEmpty(q.getPush())) {
                datas.pushes = gson.<List<TrackData.PushData>>fromJson(q.getPush(), TrackBehaviourManager.pushType.getType());
            }
            if(!TextUtils.isEmpty(q.getExposure())){
                datas.exposures = gson.<List<ExposureData>>fromJson(q.getExposure(), TrackBehaviourManager.exposureType.getType());
            }
            if(!TextUtils.isEmpty(q.getExtplay())){
                datas.extPlays = gson.<List<TrackData.VideoPlayDurationData>>fromJson(q.getExtplay(),
                        TrackBehaviourManager.extPlayType.getType());
            }
            // Rows whose batch reports nothing to send are skipped without a network call, so no
            // row is rewritten for them.
            if (!datas.hasAny()) {
                continue;
            }
            uploadRecord(q, meta, datas, dao);
        }
    }

    /**
     * Posts one row's batch and, on success, nulls all six event columns and writes the row back,
     * keeping its meta and user id. On a failed post or a reply that is not JSON, the row is left
     * as it was, so the same data goes out again on the next uploadAllRecords.
     */
    private static void uploadRecord(TrackRecord record, TrackData.MetaData meta, TrackData.TrackDataBatch datas, TrackRecordDao dao) {
        String json = buildUploadJson(meta, datas);
        Logger.i("TrackNetWorker", "uploadImpl", "buildJson()-> data = " + json);
        String result = post(getUploadUrl(), json);
        Logger.d("TrackNetWorker", "uploadImpl", "post/upload result: " + result);
        try {
            // JSONObject.optInt returns 0 when the key is absent, so a JSON reply with no errcode
            // field also counts as success and clears the row.
            if (result != null && (new JSONObject(result)).optInt("errcode") == 0) {
                record.setAlive(null);
                record.setEvent(null);
                record.setPv(null);
                record.setExposure(null);
                record.setPush(null);
                record.setExtplay(null);
                dao.insertOrReplace(record);
            }
        } catch (Exception e) {
            Logger.e("TrackNetWorker", "uploadImpl", Logger.toString(e));
        }
    }

    /**
     * Produces
     * {"meta":{...},"data":{"pv":[...],"alive":[...],"event":[...],"exposure":[...],"push":[...],"ext_play":[...]}}.
     * Any list that is null or empty is left out of "data" entirely, so with only two page views
     * the body is {"meta":{...},"data":{"pv":[a,b]}}.
     */
    private static String buildUploadJson(TrackData.MetaData meta, TrackData.TrackDataBatch datas) {
        final JsonBuilder builder = new JsonBuilder();
        builder.put("meta", toJsonObject(meta));
        final JsonBuilder.JsonObjectBuilder dataObjBuilder = JsonBuilder.newObject();
        if (datas.pvs != null && datas.pvs.size() > 0) {
            final JsonBuilder.JsonArrayBuilder pvBuilder = JsonBuilder.newArray();
            for (TrackData.JumpData jumpData : datas.pvs) {
                pvBuilder.add(toJsonObject(jumpData));
            }
            dataObjBuilder.put("pv", pvBuilder);
        }
        if (datas.aliveList != null && datas.aliveList.size() > 0) {
            final JsonBuilder.JsonArrayBuilder aliveBuilder = JsonBuilder.newArray();
            for (TrackData.OnlineData onlineData : datas.aliveList) {
                aliveBuilder.add(toJsonObject(onlineData));
            }
            dataObjBuilder.put("alive", aliveBuilder);
        }
        if (datas.events != null && datas.events.size() > 0) {
            final JsonBuilder.JsonArrayBuilder eventBuilder = JsonBuilder.newArray();
            for (TrackData.EventData eventData : datas.events) {
                eventBuilder.add(toJsonObject(eventData));
            }
            dataObjBuilder.put("event", eventBuilder);
        }
        if (datas.exposures != null && datas.exposures.size() > 0) {
            final JsonBuilder.JsonArrayBuilder eventBuilder = JsonBuilder.newArray();
            for (ExposureData exposure : datas.exposures) {
                // Exposures are turned into JSON by their own toJsonObject, not by the reflective
                // mapping, so ExposureData controls its own keys and nested "content" array.
                eventBuilder.add(exposure.toJsonObject());
            }
            dataObjBuilder.put("exposure", eventBuilder);
        }
        if (datas.pushes != null && datas.pushes.size() > 0) {
            final JsonBuilder.JsonArrayBuilder eventBuilder = JsonBuilder.newArray();
            for (TrackData.PushData pushData : datas.pushes) {
                eventBuilder.add(toJsonObject(pushData));
            }
            dataObjBuilder.put("push", eventBuilder);
        }
        if(datas.extPlays != null && !datas.extPlays.isEmpty()){
            final JsonBuilder.JsonArrayBuilder eventBuilder = JsonBuilder.newArray();
            for (TrackData.VideoPlayDurationData e : datas.extPlays) {
                eventBuilder.add(toJsonObject(e));
            }
            dataObjBuilder.put("ext_play", eventBuilder);
        }
        builder.put("data", dataObjBuilder);
        return builder.toJsonString();
    }

    /**
     * Builds a flat JSON object from the object's runtime class and then each superclass up to,
     * but not including, Object. Fields from all levels go into the same builder.
     */
    private static JSONObject toJsonObject(@NonNull TrackMarker object) {
        final JsonBuilder.JsonObjectBuilder builder = JsonBuilder.newObject();
        Class<?> clazz = object.getClass();
        collectFields(object, builder, clazz);
        //get super class
        while((clazz = clazz.getSuperclass()) != Object.class && clazz != null){
            collectFields(object, builder, clazz);
        }
        return builder.getJson();
    }

    private static void collectFields(Object object, JsonBuilder.JsonObjectBuilder builder, Class<?> clazz) {
        final boolean isSuperClass = object.getClass() != clazz;
        final Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field f : fields) {
                // On superclasses a field must also carry @Expose with serialize set to true. On
                // the object's own class, @SerializedName alone is enough.
                if(isSuperClass){
                    final Expose expose = f.getAnnotation(Expose.class);
                    if(expose == null || !expose.serialize()){
                        continue;
                    }
                }
                final SerializedName annotation = f.getAnnotation(SerializedName.class);
                if(annotation != null){
                    try {
                        builder.put(annotation.value(), f.get(object));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static String getUploadUrl() {
        return "http://data.collector.example/v5/collect";
    }

    /**
     * Sends data as a UTF-8 string body and returns the URL-decoded response text. Any exception,
     * such as a network failure, is logged and gives null. The HTTP status code is only logged and
     * does not change the result.
     */
    private static String post(String url, String data) {
        Logger.d("TrackNetWorker", "post", "URL = " + url);
        Logger.d("TrackNetWorker", "post", "Data = " + data);
        String result;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost request = new HttpPost(url);
            HttpEntity entity = new StringEntity(data, "UTF-8");
            request.setEntity(entity);
            HttpResponse response = client.execute(request);
            Logger.d("TrackNetWorker", "Status code=" + response.getStatusLine().getStatusCode());
            String returnString = EntityUtils.toString(response.getEntity());
            Logger.d("TrackNetWorker", "returnString = " + URLDecoder.decode(returnString));
            result = URLDecoder.decode(returnString);
        } catch (Exception ex) {
            Logger.w("TrackNetWorker", ex);
            result = null;
        }
        return result;
    }

    /**
     * Appends one marker to the column chosen by its runtime class, for the first row found for
     * userId. The type must be the Gson list type of that column. A null type returns before the
     * database is touched, and a missing row means the marker is logged and dropped.
     */
    public static void saveEventToDb(String userId, TrackMarker trackMarker, Type type, TrackRecordDao dao) {
        if (type == null) {
            return;
        }
        List<TrackRecord> records = dao.queryBuilder().where(TrackRecordDao.Properties.UserId.eq(userId)).list();
        TrackRecord record = null;
        if (records != null && records.size() != 0) {
            record = records.get(0);
            String data = getRecordField(record, trackMarker);
            // The list is raw because its element type is known only through the Type argument. A
            // null column starts an empty list that the marker is then added to.
            List li_pv = data == null ? new ArrayList<>(3) : gson.fromJson(data, type);
            li_pv.add(trackMarker);
            data = gson.toJson(li_pv, type);
            setRecordField(record, data, trackMarker);
        } else {
            Logger.w("TrackNetWorker", "handleEventData", "receive EventData, but can't find map data, userId = " + userId);
        }
        if (record != null) {
            dao.insertOrReplace(record);
        }
    }

    /**
     * Chooses the column from the marker's class in the same order as getRecordField, so a read
     * and the later write go to the same column. A marker of none of the six kinds is not written
     * anywhere.
     */
    private static void setRecordField(TrackRecord record, String data, TrackMarker trackMarker) {
        if (trackMarker instanceof TrackData.VideoPlayDurationData) {
            record.setExtplay(data);
        } else if (trackMarker instanceof TrackData.PushData) {
            record.setPush(data);
        } else if (trackMarker instanceof TrackData.EventData) {
            record.setEvent(data);
        } else if (trackMarker instanceof TrackData.OnlineData) {
            record.setAlive(data);
        } else if (trackMarker instanceof TrackData.JumpData) {
            record.setPv(data);
        } else if (trackMarker instanceof ExposureData) {
            record.setExposure(data);
        }
    }

    /**
     * Returns the stored JSON string for the marker's kind. A marker of none of the six kinds
     * gives null, as does an empty column.
     */
    private static String getRecordField(TrackRecord record, TrackMarker trackMarker) {
        String data = null;
        if (trackMarker instanceof TrackData.VideoPlayDurationData) {
            data = record.getExtplay();
        }else if (trackMarker instanceof TrackData.PushData) {
            data = record.getPush();
        } else if (trackMarker instanceof TrackData.EventData) {
            data = record.getEvent();
        } else if (trackMarker instanceof TrackData.OnlineData) {
            data = record.getAlive();
        } else if (trackMarker instanceof TrackData.JumpData) {
            data = record.getPv();
        } else if (trackMarker instanceof ExposureData) {
            data = record.getExposure();
        }
        return data;
    }

    /**
     * Sends one push immediately in the same {"meta", "data": {"push": [...]}} shape. The push is
     * stored for a later batch upload unless the server answers with an errcode of 0.
     */
    public static void uploadPush(TrackData.MetaData meta, TrackData.PushData pushData, TrackRecordDao dao) {
        Logger.i("TrackNetWorker", "uploadPush", "begin upload push data: " + pushData.toString());

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("meta", toJsonObject(meta));

        JsonBuilder.JsonArrayBuilder push = JsonBuilder.newArray();
        push.add(toJsonObject(pushData));

        JsonBuilder.JsonObjectBuilder builderName = JsonBuilder.newObject();
        builderName.put("push", push);
        jsonBuilder.put("data", builderName);

        String json = jsonBuilder.toJsonString();
        String result = post(getUploadUrl(), json);
        Logger.d("TrackNetWorker", "uploadImpl", "post/upload result: " + result);
        // Stays false if the reply is null, is not JSON, or has a non-zero errcode. A reply
        // without an errcode field counts as sent.
        boolean sent = false;
        try {
            sent = result != null && new JSONObject(result).optInt("errcode") == 0;
        } catch (Exception e) {
            Logger.e("TrackNetWorker", "uploadImpl", Logger.toString(e));
        }
        if (!sent) {
            // The fallback goes through savePushToDb, so it keeps the push only when a row already
            // exists for pushData.userId.
            savePushToDb(pushData.userId, Arrays.asList(pushData), dao);
        }
    }
}

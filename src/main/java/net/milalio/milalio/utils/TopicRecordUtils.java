/*
 * Keeps each user's topic selection history as JSON in preferences, under "label_select_record"
 * plus the current user id. mergeSelectRecord loads the history, merges in new selections and
 * rewrites the whole list: topics already known get their selectNum increased, and unknown ones
 * are appended.
 */
package net.milalio.milalio.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.TopicEntity;

/**
 * 话题选择记录
 */
public class TopicRecordUtils {
    public static void saveSelectRecord(ArrayList<TopicEntity> selectRecord) {
        SpUtils.putString(MilalioApp.getApplication(), "label_select_record" + AccountUtil.getUserId(), new Gson().toJson(selectRecord));
    }

    /**
     * Returns null when nothing is stored, because Gson parses the empty default string into null.
     */
    public static ArrayList<TopicEntity> loadSelectRecord() {
        String result = SpUtils.getString(MilalioApp.getApplication(), "label_select_record" + AccountUtil.getUserId());
        return new Gson().fromJson(result, new TypeToken<ArrayList<TopicEntity>>() {
        }.getType());
    }

    /**
     * Example: stored [topic 1 with selectNum 2] and new [1, 3] give [topic 1 with selectNum 3,
     * topic 3 as given]. New topics are not added to the map, so a new id repeated in selectRecord
     * is appended twice.
     */
    public static void mergeSelectRecord(ArrayList<TopicEntity> selectRecord) {
        ArrayList<TopicEntity> records = loadSelectRecord();
        if (records == null || records.isEmpty()) {
            saveSelectRecord(selectRecord);
        } else {
            Map<Integer, TopicEntity> recordMap = new HashMap<>();
            for (TopicEntity topic : records) {
                recordMap.put(topic.getTopicId(), topic);
            }
            for (TopicEntity newTopic : selectRecord) {
                Set<Integer> ids = recordMap.keySet();
                if (ids.contains(newTopic.getTopicId())) {
                    TopicEntity topic = recordMap.get(newTopic.getTopicId());
                    topic.setSelectNum(topic.getSelectNum() + 1);
                } else {
                    records.add(newTopic);
                }
            }
            saveSelectRecord(records);
        }
    }
}

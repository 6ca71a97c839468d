/*
 * Persists the subscribed topics as a Gson JSON array in shared preferences through SpUtils under
 * KEY_SUBSCRIBE_LABELS; saveSubscribed overwrites the whole list and loadSubscribed reads it back.
 */
package net.milalio.milalio.businese.communal.labelselect;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.SpUtils;

public class LabelCache {
    public static void saveSubscribed(Context context, List<TopicEntity> subscribes) {
        String value = new Gson().toJson(subscribes);
        SpUtils.putString(context, "KEY_SUBSCRIBE_LABELS", value);
    }

    public static ArrayList<TopicEntity> loadSubscribed(Context context) {
        String value = SpUtils.getString(context, "KEY_SUBSCRIBE_LABELS");
        ArrayList<TopicEntity> entity = new Gson().fromJson(value, new TypeToken<ArrayList<TopicEntity>>() {
        }.getType());
        // Gson can return null here, for example for empty input; substituting an empty list lets
        // callers such as hasChanges call size() without a null check.
        if (entity == null) {
            entity = new ArrayList<>();
        }
        return entity;
    }
}

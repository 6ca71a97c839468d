/*
 * Keeps the recent search keywords in shared preferences under one key, as a JSON array of objects
 * that each hold a "searchKey" string. save overwrites the whole array with the list it is given,
 * load reads back at most ten entries in stored order, and clear removes the key.
 */
package net.milalio.milalio.businese.home;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import net.milalio.milalio.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistory {
    public static LinkedList<String> load(Context mContext) {
        LinkedList<String> history = new LinkedList<>();
        String stored = SpUtils.getString(mContext, "KEY_SP_SEARCH_HISTORY", null);
        // Nothing stored, or an empty string, returns null rather than an empty list, so callers
        // must check for null.
        if (TextUtils.isEmpty(stored))
            return null;
        try {
            JSONArray array = new JSONArray(stored);
            int length=array.length();
            for (int i = 0; i < length; i++) {
                // Only the first ten entries are read: for a stored array of 12, entries 0 to 9
                // are returned and the loop stops.
                if(i<10){
                    JSONObject item = array.getJSONObject(i);
                    history.add(item.getString("searchKey"));
                }else{
                    break;
                }
            }
        } catch (JSONException e) {
            // On malformed JSON or an item without "searchKey", the keywords read before the
            // failure are still returned.
            e.printStackTrace();
        }
        return history;
    }

    public static void save(Context mContext, List<String> searchHistory) {
        // A null list leaves the stored history untouched; an empty list overwrites it with "[]".
        if(searchHistory==null){
            return;
        }
        // Every entry is written with no cap, so the limit of ten applies only when loading.
        JSONArray jsonArray=new JSONArray();
        for (String key :
                searchHistory) {
            JSONObject item=new JSONObject();
            try {
                item.put("searchKey",key);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            jsonArray.put(item);
        }
        SpUtils.putString(mContext, "KEY_SP_SEARCH_HISTORY", jsonArray.toString());
    }

    public static void clear(Context mContext) {
        SpUtils.remove(mContext,"KEY_SP_SEARCH_HISTORY");
    }
}

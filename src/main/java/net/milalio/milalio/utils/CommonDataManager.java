/*
 * Serves three shared lists (register, topic, campl) and an expression URL that all come from one
 * server response, keeping each as JSON in SpUtils storage. A load method reads the cached JSON
 * for its key and parses it with the type chosen by typeFor; if the result is null or empty it
 * asks the server instead. A successful reply records the data version, hands the requested list
 * to the callback, and then caches all three lists plus the expression URL, so one fetch fills
 * every key. Replies that arrive for a destroyed BaseActivity are dropped without calling the
 * callback.
 */
package net.milalio.milalio.utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CamplEntity;
import net.milalio.milalio.entity.CommonDataEntity;
import net.milalio.milalio.entity.TopicEntity;

public class CommonDataManager {

    private static final Type topicListType = new TypeToken<ArrayList<TopicEntity>>() {}.getType();

    private static final Type camplListType = new TypeToken<ArrayList<CamplEntity>>() {}.getType();

    private static CommonDataManager instance = null;

    private Gson gson = new Gson();

    public static CommonDataManager getInstance() {
        if (instance == null) {
            instance = new CommonDataManager();
        }
        return instance;
    }

    public int getCommonDataVersion(Context context) {
        // Returns 0 when no server reply has been stored yet.
        return SpUtils.getInt(context, "common_data_version", 0);
    }

    public String getExpressionUrl(Context context) {
        return SpUtils.getString(context, "expression_url");
    }

    /**
     * Maps a storage key to the Gson list type used to parse it; "register_list" and "topic_list"
     * both parse as TopicEntity lists, and any other key throws.
     */
    private Type typeFor(String type) {
        switch (type) {
            case "register_list":
                return topicListType;
            case "topic_list":
                return topicListType;
            case "campl_list":
                return camplListType;
            default:
                throw new RuntimeException("unsupport type = " + type);
        }
    }

    /**
     * The key is both the SpUtils storage key and the selector in typeFor and fetchFromServer, so
     * it must be one of the three known keys.
     */
    private <T> void loadList(Context context, String type, DataCallback<T> callback) {
        String json = SpUtils.getString(context, type);
        List<T> list = gson.fromJson(json, typeFor(type));
        // An empty cached list counts as missing, so a stored "[]" still triggers a server
        // request.
        if (list != null && !list.isEmpty()) {
            callback.onSuccess(list);
        } else {
            fetchFromServer(context, type, callback);
        }
    }

    public void loadRegisterList(Context context, DataCallback callback) {
        loadList(context, "register_list", callback);
    }

    public <T> void loadTopicList(Context context, DataCallback<T> callback) {
        loadList(context, "topic_list", callback);
    }

    public void loadCamplList(Context context, DataCallback callback) {
        loadList(context, "campl_list", callback);
    }

    private void fetchFromServer(final Context context, final String type, final DataCallback callback) {
        // Requests with version 0; the listener below returns early when the context is a
        // BaseActivity that has been destroyed.
        RequestManager.getInstance().requestVersion(0, new ResponseListener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((BaseEntity) o);
            }

            @SuppressWarnings("unchecked")
            public void handleResponse(BaseEntity entity) {
                if (context instanceof BaseActivity && ((BaseActivity) context).hasDestroyed()) {
                    return;
                }
                if (entity.isSuccess()) {
                    CommonDataEntity data = (CommonDataEntity) entity.getData();
                    SpUtils.putInt(context, "common_data_version", data.getVersion());
                    // The callback runs before the cache writes below and receives only the list
                    // for the requested key.
                    switch (type) {
                        case "register_list":
                            callback.onSuccess(data.getRegisterList());
                            break;
                        case "topic_list":
                            callback.onSuccess(data.getTopicList());
                            break;
                        case "campl_list":
                            callback.onSuccess(data.getCamplEntityList());
                            break;
                    }
                    // All three lists are written whichever one was requested, so later loads of
                    // the other keys are served from storage.
                    SpUtils.putString(context, "register_list", gson.toJson(data.getRegisterList()));
                    SpUtils.putString(context, "topic_list", gson.toJson(data.getTopicList()));
                    SpUtils.putString(context, "campl_list", gson.toJson(data.getCamplEntityList()));
                    SpUtils.putString(context, "expression_url", data.getExpression_url());
                } else {
                    ErrorHandler.showErrorByCode(entity.getCode());
                    callback.onFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (context instanceof BaseActivity && ((BaseActivity) context).hasDestroyed()) {
                    return;
                }
                ErrorHandler.showNetworkError(error);
                callback.onFailure();
            }
        });
    }

    public interface DataCallback<T> {
        void onSuccess(List<T> list);
        void onFailure();
    }
}

/*
 * A Volley request that parses the response body with Gson into the given type and reports status
 * codes found in BaseListEntity or BaseEntity results through ErrorHandler and StatusMessages. It
 * delivers the result to a single listener. Each request carries its form parameters and sends a
 * User-Agent header taken from RequestManager. Its cache key is the URL plus the sorted
 * parameters, so requests that differ only in parameters get separate cache entries. Setting
 * ignoreCache before the request is queued expires the cached entry, so the request goes to the
 * network.
 */
package net.milalio.milalio.callback;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.heaven7.core.util.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.StatusMessages;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.utils.ErrorHandler;

public class GsonRequest<T> extends Request<T> {
    private final Gson gson;
    private Class<T> responseClass;
    private Type responseType;
    private final Response.Listener<T> listener;
    private final Map<String, String> params;
    private boolean ignoreCache;

    /**
     * params may be null; it serves both as the Volley form body and as part of the cache key.
     */
    public GsonRequest(int method, String url, Type responseType, HashMap<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseType = responseType;
        this.params = params;
        this.listener = listener;
        gson = createGson();
    }

    /**
     * With ignoreCache the cached answer is not served (the request goes to the network), while
     * the new answer is still written to the cache when shouldCache is set.
     */
    public void setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        // Volley calls this when the request is added to a queue, before dispatch; invalidating
        // with fullExpire true makes the cache dispatcher treat the entry as expired and go to the
        // network.
        if (ignoreCache && requestQueue.getCache() != null) {
            requestQueue.getCache().invalidate(getCacheKey(), true);
        }
        return super.setRequestQueue(requestQueue);
    }

    public Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        return gsonBuilder.create();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map holding only User-Agent, so no other headers are added here.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", RequestManager.getInstance().getUserAgent());
        return headers;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonString = null;
        try {
            jsonString = new String(response.data, HttpHeaderParser
                    .parseCharset(response.headers, "UTF-8"));
            Logger.d("volley", "http_parseNetworkResponse", "request --> url = " + getUrl() + " ,param = " + (params != null ? params.toString() : null) +  " ,response = " + jsonString);
            // An empty body fails before any parsing, with a localized server-error message.
            if (TextUtils.isEmpty(jsonString)) {
                VolleyError error = new VolleyError(MilalioApp.getApplication().getString(R.string.widget_loadingview_server_error));
                return Response.error(error);
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset falls back to the platform default and skips the empty-body
            // check.
            jsonString = new String(response.data);
        }
        try {
            T result = null;
            int msgCode = 0;
            String msg = null;

            // responseClass takes precedence when set; otherwise the Type from the constructor is
            // used, which also covers generic types.
            if (responseClass != null) { // 使用类名初始化
                result = gson.fromJson(jsonString, responseClass);
            } else { // 使用类型初始化
                result = gson.fromJson(jsonString, responseType);
            }
            // BaseListEntity is tested before BaseEntity, and both read code and msg so the status
            // step below can use them; any other result type leaves msgCode at 0 and skips that
            // step.
            if (result instanceof BaseListEntity) {
                DataWraperEntity data = ((BaseListEntity) result).getData();
                msgCode = ((BaseListEntity) result).getCode();
                msg = ((BaseListEntity) result).getMsg();
                if (data != null && msgCode == 20004) {
                    ErrorHandler.showOfflineDialog(data.getMessage());
                }

                if (data != null && msgCode == 999) {
                    ErrorHandler.showToast(msg);
                }

            } else if (result instanceof BaseEntity) {
                DataEntity data = ((BaseEntity) result).getData();
                msgCode = ((BaseEntity) result).getCode();
                msg = ((BaseEntity) result).getMsg();
                if (data != null && msgCode == 20004) {
                    ErrorHandler.showOfflineDialog(data.getMessage());
                }

                if (data != null && msgCode == 999) {
                    ErrorHandler.showToast(msg);
                }
            }
            // Runs for codes 3 and 999 whether or not data was null.
            if (msgCode == 3 || msgCode == 999) {
                StatusMessages.setMessage(msgCode, msg);
            }
            // Cache metadata comes from the response headers, so caching follows the server's
            // cache directives.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Only JSON syntax failures are turned into a ParseError here.
            return Response.error(new ParseError(e));
        }

    }

    @Override
    public String getCacheKey() {
        return buildCacheKey(getUrl(), params);
    }

    /**
     * Sorting the keys makes the result independent of map iteration order. For example, url /list
     * with {b=2, a=1} yields /list|key=a,value=1|key=b,value=2. A null or empty map returns the
     * url unchanged, and a null value appears as null.
     */
    public static String buildCacheKey(String url, Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return url;
        }

        Map<String, String> sortMap = new HashMap<>();
        sortMap.putAll(params);

        Set<String> keys = sortMap.keySet();
        Iterator<String> iterator = keys.iterator();
        List<String> sortList = new ArrayList<>(keys.size());
        while (iterator.hasNext()) {
            String key = iterator.next();
            sortList.add(key);
        }
        Collections.sort(sortList);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sortList.size(); i++) {
            String key = sortList.get(i);
            sb.append("|key=").append(key).append(",value=").append(sortMap.get(key));
        }
        url += sb.toString();
        return url;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the body for POST and PUT; a null map sends no body.
        return params;
    }

}

/*
 * Wraps a single Volley queue and builds every request that goes through it. It supplies the
 * common parameter map that API classes copy, and it decides per request whether the response is
 * stored in Volley's cache and whether a stored response may be served. Two separate URL lists
 * drive those decisions: cacheableUrls controls storing, and isCacheableUrl controls reading.
 * Device fields are read once at construction and can be replaced later through setters, which
 * changes what getCommonParams returns from then on.
 */
package net.milalio.milalio.api;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.home.toutiao.api.HeadlineApi;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommonDataEntity;
import net.milalio.milalio.callback.GsonRequest;
import net.milalio.milalio.http.LegacyHttpStack;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.SpUtils;

/**
 * Holds the process-wide Volley queue and the device fields that every API call sends. It is built
 * on the first getInstance call, which needs MilalioApp.getApplication() to already return the
 * application.
 */
public class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;
    private String clientType;
    private String appVersion;
    private String deviceId;
    private String channel;
    private String userToken;
    /**
     * This set decides only whether a response is written to the cache; whether a cached response
     * may be read is decided by isCacheableUrl.
     */
    private HashSet<String> cacheableUrls;

    private RequestManager() {
        // API 23 and above use HurlStack; older releases use LegacyHttpStack. Both get null
        // arguments here.
        HttpStack stack = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new HurlStack(null, null) :
                new LegacyHttpStack(null);
        requestQueue = Volley.newRequestQueue(MilalioApp.getApplication().getApplicationContext(), stack);
        // The device info and the URL set are filled before getInstance returns, so
        // getCommonParams and shouldCache never see them unset.
        initDeviceInfo();
        initCacheableUrls();
    }

    /**
     * Synchronized on the class, so concurrent first calls still build a single queue.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // The new id is also passed on to TrackManager, so tracking and API calls report the same
        // client id.
        TrackManager.getInstance().setClientId(deviceId);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClientType() {
        return clientType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Appends the app version to the platform agent; for example, an agent A with version 2.1
     * gives "A milalio/2.1".
     */
    public String getUserAgent() {
        return System.getProperty("http.agent")
                .concat(" milalio/" + appVersion);
    }

    public final HashMap<String, String> getCommonParams() {
        // A new map is built on each call, so callers can add or overwrite keys freely.
        HashMap<String, String> params = new HashMap<>();
        params.put("sys_p", "a");
        params.put("sys_m", Build.MODEL);
        params.put("sys_v", Build.VERSION.RELEASE);
        params.put("sys_vc", String.valueOf(Build.VERSION.SDK_INT));
        // cli_c carries clientType, which initDeviceInfo takes from AppInfoUtil.getChannel, not
        // the channel field set by setChannel.
        params.put("cli_c", clientType);
        params.put("cli_v", appVersion);
        params.put("sys_d", deviceId);
        params.put("sess", MilalioApp.getApplication().getSesstion());
        params.put("sessName", MilalioApp.getApplication().getOrigSesstion());

        return params;
    }

    /**
     * Despite its name, this method always sends a POST.
     */
    public <T> Request getRequest(String url, HashMap<String, String> params, final ResponseListener<T> listener, Type type, boolean ignoreCache) {
        return sendRequest(Request.Method.POST, url, params, listener, type, ignoreCache);
    }

    public <T> Request sendRequest(int method, String url, HashMap<String, String> params, final ResponseListener<T> listener, Type type, boolean ignoreCache) {
        // Both Volley listeners are wrapped so that a null ResponseListener simply drops the
        // result instead of failing.
        Response.Listener<T> responseListener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        };

        GsonRequest request = new GsonRequest<>(method, url, type, params, responseListener, errorListener);
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(MilalioApp.getApplication());
        // Whether the response is stored depends on the URL set and the start parameter, as worked
        // out in shouldCache.
        request.setShouldCache(shouldCache(url, params));
        // A cached reply may be used only when offline, or when online on a URL in the
        // isCacheableUrl list with ignoreCache false. For example, an online call on newsListUrl
        // with ignoreCache true ignores the cache, while the same call offline may use it.
        request.setIgnoreCache((!isCacheableUrl(url) || ignoreCache) && isNetworkAvailable);
        // The tag equals the cache key, so the request can be cancelled through the queue with
        // that key.
        request.setTag(request.getCacheKey());
        requestQueue.add(request);
        return request;
    }

    public <T> Request uploadRequest(String url, HashMap<String, String> params, Map<String, File> files, final ResponseListener<T> listener,
                                     Type type) {
        Response.Listener<T> responseListener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        };

        // Uploads use a different GsonRequest class that also takes the files map.
        net.milalio.milalio.api.request.GsonRequest request = new net.milalio.milalio.api.request.GsonRequest(url, errorListener, responseListener, type, params, files);
        // Upload responses are never written to the cache.
        request.setShouldCache(false);
        request.setTag(request.getCacheKey());
        requestQueue.add(request);
        return request;
    }

    /**
     * Only the first page of a listed URL is stored. For example, a start of "0", an empty start
     * or no start gives true, a start of "20" gives false, and a URL outside the set always gives
     * false.
     */
    public boolean shouldCache(String url, HashMap<String, String> params) {
        if (!cacheableUrls.contains(url)) {
            return false;
        }

        if (params != null) {
            String start = params.get("start");
            String zeroStart = String.valueOf(0);

            if (!TextUtils.isEmpty(start) && !start.equals(zeroStart)) {
                return false;
            }
        }

        return true;
    }

    public boolean isCacheableUrl(String url) {
        // This list is separate from cacheableUrls. For example, bannerListUrl and
        // HeadlineApi.listUrl are stored by shouldCache but are not on this list, so online calls
        // to them always skip the cache.
        return url.equals(ApiConfig.newsListUrl) ||
                url.equals(ApiConfig.subscribeListUrl) ||
                url.equals(ApiConfig.doctorCircleFeedUrl) ||
                url.equals(ApiConfig.chatGroupMembersUrl) ||
                url.equals(ApiConfig.newsDetailUrl) ||
                url.equals(DeviceTokenApi.basicInfoUrl) ||
                url.equals(ApiConfig.selectedCategoryTreeUrl) ||
                url.equals(ApiConfig.selectedListUrl) ||
                url.equals(ApiConfig.selectedUserCategoryUrl) ||
                url.equals(ApiConfig.diseaseSyncListUrl) ||
                url.equals(CommunityFeedApi.feedListUrl) ||
                url.equals(CommunityFeedApi.defaultListUrl) ||
                url.equals(ApiConfig.selectedFeedsUrl);
    }

    public boolean hasCachedResponse(String url, HashMap<String, String> params) {
        // The lookup key is built by the same GsonRequest.buildCacheKey scheme the requests use,
        // so url and params must match the original request exactly.
        return requestQueue.getCache().get(GsonRequest.buildCacheKey(url, params)) != null;
    }

    public EntityRequest requestVersion(int version, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("version", String.valueOf(version));
        // Unlike the API classes, which call send, this request is started with load.
        EntityRequest<CommonDataEntity> request = new EntityRequest(ApiConfig.syncUrl, params, CommonDataEntity.class, listener);
        request.load();
        return request;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String token) {
        userToken = token;
    }

    private void initCacheableUrls() {
        // Order matters only for readability; the set is rebuilt once, in the constructor.
        cacheableUrls = new HashSet<>();
        cacheableUrls.add(ApiConfig.subscribeListUrl);
        cacheableUrls.add(ApiConfig.bannerListUrl);
        cacheableUrls.add(ApiConfig.userCirclesUrl);
        cacheableUrls.add(ApiConfig.circleDetailUrl);
        cacheableUrls.add(ApiConfig.circleInfosUrl);
        cacheableUrls.add(ApiConfig.doctorCircleFeedUrl);
        cacheableUrls.add(ApiConfig.chatGroupMembersUrl);
        cacheableUrls.add(ApiConfig.newsDetailUrl);
        cacheableUrls.add(DeviceTokenApi.basicInfoUrl);
        cacheableUrls.add(ApiConfig.newsListUrl);
        cacheableUrls.add(ApiConfig.selectedCategoryTreeUrl);
        cacheableUrls.add(ApiConfig.selectedUserCategoryUrl);
        cacheableUrls.add(ApiConfig.selectedListUrl);
        cacheableUrls.add(ApiConfig.selectedFeedsUrl);
        cacheableUrls.add(ApiConfig.diseaseSyncListUrl);
        cacheableUrls.add(CommunityFeedApi.feedListUrl);
        cacheableUrls.add(CommunityFeedApi.defaultListUrl);
        cacheableUrls.add(HeadlineApi.listUrl);
    }

    private void initDeviceInfo() {
        // clientType is taken from the app's channel value.
        clientType = AppInfoUtil.getChannel();
        appVersion = AppInfoUtil.getVersionName(MilalioApp.getApplication());
        // deviceId is read from the stored "clientId" preference, so it holds whatever the last
        // setDeviceId run saved, if anything.
        deviceId = SpUtils.getString(MilalioApp.getApplication(), "clientId");
    }
}

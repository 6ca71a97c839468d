/*
 * Builds and sends form requests against the headline endpoints. Like, dislike, detail and report
 * each take the common request parameters and add the item's "hash". Each wraps them in an
 * EntityRequest with the expected result class and calls load before returning it. Like and
 * dislike supply their own listener and report nothing back, while fetchDetail and report pass the
 * response to the caller's listener. likeOrDislike picks between like and dislike from a flag.
 */
package net.milalio.milalio.businese.home.toutiao.api;

import com.android.volley.VolleyError;

import java.util.HashMap;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseResultEntity;

public class HeadlineApi {
    /**
     * listUrl is public; the other endpoint URLs are used only by the methods in this class.
     */
    public static String listUrl = ApiConfig.apiBaseUrl + "/headline/list";
    private static String likeUrl = ApiConfig.apiBaseUrl + "/headline/news/like";
    private static String dislikeUrl = ApiConfig.apiBaseUrl + "/headline/news/dislike";
    private static String detailUrl = ApiConfig.apiBaseUrl + "/headline/news/detail";
    private static String reportUrl = ApiConfig.apiBaseUrl + "/headline/news/report";

    public static EntityRequest like(String hash) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("hash", hash);
        // The reply is parsed as BaseResultEntity. The listener casts it to BaseEntity and passes
        // it to an empty handleResponse, and errors do nothing, so the returned request is the
        // caller's only handle on the call.
        EntityRequest request = new EntityRequest(likeUrl, params, BaseResultEntity.class
                , new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity result = (BaseEntity) response;
                handleResponse(result);
            }

            public void handleResponse(BaseEntity entity) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // load sends the request before it is returned, so callers receive a request that is
        // already running.
        request.load();
        return request;
    }

    public static EntityRequest dislike(String hash) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("hash", hash);
        // Same parameters and listener shape as like; only the endpoint differs.
        EntityRequest request = new EntityRequest(dislikeUrl, params, BaseResultEntity.class
                , new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity result = (BaseEntity) response;
                handleResponse(result);
            }

            public void handleResponse(BaseEntity entity) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.load();
        return request;

    }

    /**
     * true calls the like endpoint and false the dislike endpoint. Each call starts a new request,
     * and neither the current state nor earlier requests are checked.
     */
    public static void likeOrDislike(String hash, boolean hasLiked) {
        if (hasLiked) {
            HeadlineApi.like(hash);
        } else {
            HeadlineApi.dislike(hash);
        }
    }

    public static EntityRequest fetchDetail(String hash, ResponseListener<BaseEntity> listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("hash", hash);
        // The detail reply is parsed into NewsEntity, and the caller's listener receives it typed
        // as BaseEntity.
        EntityRequest request = new EntityRequest(detailUrl, params, NewsEntity.class
                , listener);
        request.load();
        return request;
    }

    /**
     * 新闻举报
     *
     * @param hash hash
     */
    public static EntityRequest report(String hash, ResponseListener<BaseEntity> listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("hash", hash);
        // The report result is parsed as BaseResultEntity and passed to the caller's listener.
        EntityRequest request = new EntityRequest(reportUrl, params, BaseResultEntity.class, listener);
        request.load();
        return request;
    }
}

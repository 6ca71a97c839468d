/*
 * Requests for a topic's page: detail, subscription status, subscribing or unsubscribing, and the
 * feed list. topicParams adds topicId to RequestManager's common parameters for every call. Entity
 * requests go through load, which starts a raw EntityRequest parsed into the given class, while
 * getFeeds builds and starts a ListRequest of FeedWrapperItemEntity.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.StatusEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.TopicEntity;

/**
 * 话题主页：详情、订阅状态与动态
 */
public class TopicApi {

    /**
     * All topic endpoints sit under /section on ApiConfig.apiBaseUrl.
     */
    private static final String topicDetailUrl = ApiConfig.apiBaseUrl + "/section/detail";
    private static final String subscribeStatusUrl = ApiConfig.apiBaseUrl + "/section/subscribe/status";
    private static final String topicFeedsUrl = ApiConfig.apiBaseUrl + "/section/feeds/list";
    private static final String subscribeUrl = ApiConfig.apiBaseUrl + "/section/subscribe";
    private static final String unsubscribeUrl = ApiConfig.apiBaseUrl + "/section/unsubscribe";

    public static EntityRequest getDetail(int topicId, ResponseListener listener) {
        return load(topicDetailUrl, topicParams(topicId), TopicEntity.class, listener);
    }

    public static EntityRequest getSubscribeStatus(int topicId, ResponseListener listener) {
        return load(subscribeStatusUrl, topicParams(topicId), StatusEntity.class, listener);
    }

    /** Subscribes the user to the topic, or ends the subscription. */
    public static EntityRequest subscribe(int topicId, boolean subscribe, ResponseListener listener) {
        // The flag picks the endpoint: true posts to subscribeUrl, false to unsubscribeUrl; the
        // parameters are the same either way.
        return load(subscribe ? subscribeUrl : unsubscribeUrl, topicParams(topicId), DataEntity.class, listener);
    }

    /** The topic's feeds, from the first page. */
    public static ListRequest<FeedWrapperItemEntity> getFeeds(int topicId, ResponseListener listener) {
        ListRequest<FeedWrapperItemEntity> request = new ListRequest<>(topicFeedsUrl, topicParams(topicId),
                FeedWrapperItemEntity.class, listener);
        request.load();
        return request;
    }

    private static HashMap<String, String> topicParams(int topicId) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // topicId is sent as its decimal string, so 17 becomes "17".
        params.put("topicId", String.valueOf(topicId));
        return params;
    }

    private static EntityRequest load(String url, HashMap<String, String> params, Class entityClass, ResponseListener listener) {
        // Raw types let one helper serve TopicEntity, StatusEntity and DataEntity answers alike.
        EntityRequest request = new EntityRequest(url, params, entityClass, listener);
        request.load();
        return request;
    }
}

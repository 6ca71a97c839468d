/*
 * Builds the doctor-circle requests. Each method takes the common parameter map from
 * RequestManager, adds its own keys (feedId, start and limit, content and pid, commentId and
 * position) and wraps the map in a request for one URL under ApiConfig.apiBaseUrl. The entity
 * calls go through load, which starts the request before returning it. getDoctorCircleMessages
 * also starts its list request, but loadDoctorCircleList returns its request unstarted. Every
 * method returns the request it built, and the answer reaches the listener the caller passed in.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DoctorCircleItemEntity;
import net.milalio.milalio.entity.DoctorCircleMessageEntity;

/**
 * 医生圈：动态列表、详情、点赞、评论与消息
 */
public class ApiClient {

    private static final String feedListUrl = ApiConfig.apiBaseUrl + "/doctor/circle/feed";
    private static final String unreadCountUrl = ApiConfig.apiBaseUrl + "/doctor/circle/unread/count";
    private static final String messagesUrl = ApiConfig.apiBaseUrl + "/doctor/circle/messages/list";
    private static final String feedDetailUrl = ApiConfig.apiBaseUrl + "/doctor/circle/feed/detail";
    private static final String addFavorUrl = ApiConfig.apiBaseUrl + "/doctor/circle/favor/add";
    private static final String removeFavorUrl = ApiConfig.apiBaseUrl + "/doctor/circle/favor/remove";
    private static final String addCommentUrl = ApiConfig.apiBaseUrl + "/doctor/circle/comment/add";
    private static final String deleteCommentUrl = ApiConfig.apiBaseUrl + "/doctor/circle/comment/delete";
    private static final String deleteFeedUrl = ApiConfig.apiBaseUrl + "/doctor/circle/feed/delete";

    /**
     * Created eagerly. The class has no mutable fields, so one instance serves every caller.
     */
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** The feed list from start, limit a page; the caller starts it. */
    public ListRequest<DoctorCircleItemEntity> loadDoctorCircleList(int start, int limit, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // start counts items, not pages: with limit 10, the third page is start 20.
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        // Not loaded here, unlike every other method in this class.
        return new ListRequest<>(feedListUrl, params, DoctorCircleItemEntity.class, listener);
    }

    public EntityRequest loadUnreadCount(ResponseListener listener) {
        return load(unreadCountUrl, RequestManager.getInstance().getCommonParams(), CounterEntity.class, listener);
    }

    /** All new messages, from the first page. */
    public ListRequest<DoctorCircleMessageEntity> getDoctorCircleMessages(ResponseListener listener) {
        // Only the common parameters are sent; this request has no start or limit keys.
        ListRequest<DoctorCircleMessageEntity> request = new ListRequest<>(messagesUrl,
                RequestManager.getInstance().getCommonParams(), DoctorCircleMessageEntity.class, listener);
        // The request is loaded before it is returned, so the answer may already be on its way
        // when the caller gets it.
        request.load();
        return request;
    }

    public EntityRequest loadFeedDetails(int feedId, ResponseListener listener) {
        // feedParams adds the same feedId key for the detail, favour, comment and delete-feed
        // calls.
        return load(feedDetailUrl, feedParams(feedId), DoctorCircleItemEntity.class, listener);
    }

    public EntityRequest addFavor(int feedId, ResponseListener listener) {
        return load(addFavorUrl, feedParams(feedId), DataEntity.class, listener);
    }

    public EntityRequest removeFavor(int feedId, ResponseListener listener) {
        return load(removeFavorUrl, feedParams(feedId), DataEntity.class, listener);
    }

    /**
     * @param feedId the feed commented on
     * @param pid    the comment replied to, 0 for none
     */
    public EntityRequest addComment(int feedId, String content, int pid, ResponseListener listener) {
        HashMap<String, String> params = feedParams(feedId);
        params.put("content", content);
        params.put("pid", String.valueOf(pid));
        return load(addCommentUrl, params, DataEntity.class, listener);
    }

    /** @param position the comment's row, sent along so the answer can be matched to it */
    public EntityRequest deleteComment(int commentId, int position, ResponseListener listener) {
        // This call is scoped to a comment rather than a feed, so it builds its map itself instead
        // of using feedParams.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("commentId", String.valueOf(commentId));
        params.put("position", String.valueOf(position));
        return load(deleteCommentUrl, params, DataEntity.class, listener);
    }

    public EntityRequest deleteFeed(int feedId, ResponseListener listener) {
        return load(deleteFeedUrl, feedParams(feedId), DataEntity.class, listener);
    }

    /**
     * Builds the common parameters plus feedId. Every feed-scoped call here uses this helper, so
     * the key name is spelled in one place.
     */
    private static HashMap<String, String> feedParams(int feedId) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("feedId", String.valueOf(feedId));
        return params;
    }

    /**
     * The entity class is a raw Class because each caller picks the parsed type, such as
     * CounterEntity, DataEntity or DoctorCircleItemEntity. The request is started before it is
     * returned.
     */
    private static EntityRequest load(String url, HashMap<String, String> params, Class entityClass, ResponseListener listener) {
        EntityRequest request = new EntityRequest(url, params, entityClass, listener);
        request.load();
        return request;
    }
}

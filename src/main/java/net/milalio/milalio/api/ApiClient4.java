package net.milalio.milalio.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommentItemEntity;

/**
 * The older video requests. Entity answers reach the listener as their data (a refused call as
 * an error); the course, play-count and favourite calls answer the server's reply text. Where the
 * live VideoApi makes the same request the call is handed on to it.
 */
public class ApiClient4 {

    private static final String courseStatusUrl = ApiConfig.apiBaseUrl + "/video/course/status";
    private static final String commentRepliesUrl = ApiConfig.apiBaseUrl + "/video/comment/replies";
    private static final String commentReplyAddUrl = ApiConfig.apiBaseUrl + "/video/comment/reply/add";

    private static final ApiClient4 INSTANCE = new ApiClient4();

    public static ApiClient4 getInstance() {
        return INSTANCE;
    }

    /** The playable URL of a video's source; the listener gets a VideoRealInfoEntity. */
    public EntityRequest getRealUrl(int videoId, String originalUrl, ResponseListener listener) {
        return VideoApi.getInstance().getVideoRealInfo(videoId, originalUrl, unwrap(listener));
    }

    /** The listener gets a VideoDetailsEntity. */
    public EntityRequest getVideoDetails(int videoId, ResponseListener listener) {
        return VideoApi.getInstance().getVideoDetail(videoId, unwrap(listener));
    }

    /** Whether the user bought the course the video belongs to. */
    public Request getCourseStatus(int videoId, ResponseListener<String> listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("videoId", String.valueOf(videoId));
        return post(courseStatusUrl, params, listener);
    }

    /** Counts one play of the video. */
    public Request addPlayCount(int videoId, ResponseListener<String> listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("videoId", String.valueOf(videoId));
        return post(ApiConfig.videoReadCountUrl, params, listener);
    }

    /** Adds the video to the user's favourites, or takes it out. */
    public Request collectVideo(boolean add, int videoId, ResponseListener<String> listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("videoId", String.valueOf(videoId));
        return post(add ? ApiConfig.videoFollowUrl : ApiConfig.videoUnfollowUrl, params, listener);
    }

    /**
     * Replies to a video comment.
     *
     * @param userId  the user answered, 0 for none
     * @param replyId the reply answered, 0 for none
     */
    public EntityRequest sendVideoCommentReply(int commentId, long userId, int replyId, String content,
                                               ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("commentId", String.valueOf(commentId));
        params.put("targetUserId", String.valueOf(userId));
        params.put("replyId", String.valueOf(replyId));
        params.put("content", content);
        EntityRequest request = new EntityRequest<>(commentReplyAddUrl, params, CommentItemEntity.class, unwrap(listener));
        request.load();
        return request;
    }

    /** The replies to a comment from start, limit a page; the caller executes it. */
    public ListRequest<CommentItemEntity> getVideoCommentReplies(int commentId, int start, int limit,
                                                                 ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("commentId", String.valueOf(commentId));
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        return new ListRequest<>(commentRepliesUrl, params, CommentItemEntity.class, listener);
    }

    public EntityRequest deleteVideoCommentReply(int replyId, ResponseListener listener) {
        return VideoApi.getInstance().getComment(0, replyId, unwrap(listener));
    }

    /** Hands an entity answer's data on; a refused call becomes an error with the server's message. */
    private static ResponseListener<BaseEntity> unwrap(final ResponseListener listener) {
        return new ResponseListener<BaseEntity>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(BaseEntity entity) {
                if (entity != null && entity.isSuccess()) {
                    listener.onResponse(entity.getData());
                } else {
                    listener.onErrorResponse(new VolleyError(entity == null ? null : entity.getMsg()));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        };
    }

    private static Request post(String url, final HashMap<String, String> params, final ResponseListener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        return RequestManager.getInstance().getRequestQueue().add(request);
    }
}

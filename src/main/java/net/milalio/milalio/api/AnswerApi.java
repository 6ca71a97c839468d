/*
 * Posts comments to an answer and removes answers or comments through one process-wide AnswerApi
 * object. Each call starts from RequestManager's common device and session parameters. It adds its
 * own fields, wraps them in an EntityRequest with the expected response type, sends the request
 * and returns it to the caller.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.callback.ResponseListener;

public class AnswerApi {

    /**
     * The instance is created on the first getInstance call. The private constructor keeps other
     * code from making more.
     */
    private static AnswerApi instance;

    /**
     * These URLs are built once from ApiConfig.apiBaseUrl when the class loads, so a base URL
     * changed later does not reach them.
     */
    public static final String addAnswerUrl = ApiConfig.apiBaseUrl + "/answers/add";
    public static final String answerDetailsUrl = ApiConfig.apiBaseUrl + "/answers/details/get";
    public static final String addCommentUrl = ApiConfig.apiBaseUrl + "/answers/comments/add";
    public static final String commentListUrl = ApiConfig.apiBaseUrl + "/answers/comments/list";

    public static final String answerUpUrl = ApiConfig.apiBaseUrl + "/answers/up";
    public static final String answerDownUrl = ApiConfig.apiBaseUrl + "/answers/down";
    public static final String removeAnswerUrl = ApiConfig.apiBaseUrl + "/answers/remove";
    public static final String removeCommentUrl = ApiConfig.apiBaseUrl + "/answers/comments/remove";


    public static AnswerApi getInstance() {
        if (instance == null) {
            synchronized (AnswerApi.class) {
                // The null check is repeated inside the lock because two threads can both pass the
                // outer check before either one creates the instance.
                if (instance == null) {
                    instance = new AnswerApi();
                }
            }
        }

        return instance;
    }

    private AnswerApi() {
    }

    /**
     * Comments on an answer.
     *
     * @param targetUserId the user answered, 0 for none
     * @param replyId      the comment answered, 0 for none
     */
    public EntityRequest postComment(int answerId, int targetUserId, int replyId, String content, ResponseListener listener) {
        // A fresh map comes from getCommonParams, so the keys added below do not leak into other
        // requests.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("answerId", String.valueOf(answerId));
        // The ids are sent as text even when they are 0, so the server always receives all three
        // keys.
        params.put("targetUserId", String.valueOf(targetUserId));
        params.put("replyId", String.valueOf(replyId));
        params.put("content", content);
        EntityRequest<CommentItemEntity> request = new EntityRequest<>(addCommentUrl, params, CommentItemEntity.class, listener);
        request.send(true);
        return request;
    }

    public EntityRequest removeAnswerOrComment(int answerId, int commentId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // A commentId of 0 selects removal of the answer itself. For example,
        // removeAnswerOrComment(12, 0, l) posts answerId=12 to removeAnswerUrl.
        // removeAnswerOrComment(12, 7, l) posts only commentId=7 to removeCommentUrl and drops the
        // answer id.
        if (commentId == 0) {
            params.put("answerId", String.valueOf(answerId));
        } else {
            params.put("commentId", String.valueOf(commentId));
        }
        // The URL is chosen by the same commentId == 0 test as the parameters, so the two cannot
        // disagree.
        EntityRequest<DataEntity> request = new EntityRequest<>(commentId == 0 ? removeAnswerUrl : removeCommentUrl, params, DataEntity.class, listener);
        request.send(true);
        return request;
    }
}

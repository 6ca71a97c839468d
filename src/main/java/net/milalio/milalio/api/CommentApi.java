/*
 * Every public method funnels into send. post builds the shared parameters through params, and
 * reply adds the target user and the comment being answered. All answers are parsed into
 * CommentResultEntity, and each request is started before it is returned.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.CommentResultEntity;

/**
 * Posting answers, comments and replies (CommentManager). key is the client's key of the post, so
 * a post sent twice is stored once.
 */
public class CommentApi {
    private static final String addCaseCommentUrl = ApiConfig.apiBaseUrl + "/casems/comments/add";
    private static final String replyCaseCommentUrl = ApiConfig.apiBaseUrl + "/casems/comments/reply";
    private static final String addVideoCommentUrl = ApiConfig.apiBaseUrl + "/videos/comments/add";
    private static final String addVideoReplyUrl = ApiConfig.apiBaseUrl + "/videos/comments/reply";

    public static EntityRequest addAnswer(int questionId, String key, String content, ResponseListener listener) {
        // Answers to questions use AnswerApi's URL but go through the same parameter building as
        // comments.
        return post(AnswerApi.addAnswerUrl, "questionId", questionId, key, content, listener);
    }

    public static EntityRequest addCaseComment(int caseId, String key, String content, ResponseListener listener) {
        return post(addCaseCommentUrl, "caseId", caseId, key, content, listener);
    }

    public static EntityRequest addVideoComment(int videoId, String key, String content, ResponseListener listener) {
        return post(addVideoCommentUrl, "videoId", videoId, key, content, listener);
    }

    /**
     * Replies carry three ids: what the reply is posted under, whom it addresses and which comment
     * it answers.
     */
    public static EntityRequest replyAnswer(int answerId, long targetUserId, int commentId, String key, String content, ResponseListener listener) {
        return reply(AnswerApi.addCommentUrl, "answerId", answerId, targetUserId, commentId, key, content, listener);
    }

    public static EntityRequest replyCaseComment(int caseId, long targetUserId, int commentId, String key, String content, ResponseListener listener) {
        return reply(replyCaseCommentUrl, "caseId", caseId, targetUserId, commentId, key, content, listener);
    }

    public static EntityRequest addVideoReply(int videoId, long targetUserId, int commentId, String key, String content, ResponseListener listener) {
        return reply(addVideoReplyUrl, "videoId", videoId, targetUserId, commentId, key, content, listener);
    }

    private static EntityRequest reply(String url, String idName, int id, long targetUserId, int commentId, String key,
                                       String content, ResponseListener listener) {
        // Example: replyCaseComment(12, 34, 56, k, c) sends caseId=12, targetUserId=34 and
        // commentId=56 along with key and content.
        HashMap<String, String> params = params(idName, id, key, content);
        params.put("targetUserId", String.valueOf(targetUserId));
        params.put("commentId", String.valueOf(commentId));
        return send(url, params, listener);
    }

    private static EntityRequest post(String url, String idName, int id, String key, String content, ResponseListener listener) {
        return send(url, params(idName, id, key, content), listener);
    }

    private static HashMap<String, String> params(String idName, int id, String key, String content) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The caller chooses the id parameter's name, such as "videoId", so one builder serves all
        // three kinds of post.
        params.put(idName, String.valueOf(id));
        // A null key leaves the parameter out, while content is put even when it is null.
        if (key != null) {
            params.put("key", key);
        }
        params.put("content", content);
        return params;
    }

    private static EntityRequest send(String url, HashMap<String, String> params, ResponseListener listener) {
        // The answer type is the same for every post and reply.
        EntityRequest request = new EntityRequest(url, params, CommentResultEntity.class, listener);
        request.load();
        return request;
    }
}

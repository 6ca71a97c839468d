package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.CaseDetailEntity;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.DataEntity;

/**
 * The older case requests (detail, deletion, comments) and the contributors' charts. Where the
 * live CaseApi makes the same request the call is handed on to it.
 */
public class ContributionApi {

    /** The contributors' list, paged. */
    public static final String url = ApiUrls.contributionUrl;

    private static final String deleteCommentUrl = ApiConfig.apiBaseUrl + "/casems/replies/delete";
    private static final String postCommentUrl = ApiConfig.apiBaseUrl + "/casems/replies/comment";

    public static EntityRequest getCaseDetail(int caseId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("caseId", String.valueOf(caseId));
        return load(ApiConfig.caseDetailUrl, params, CaseDetailEntity.class, listener);
    }

    public static EntityRequest deleteCase(int caseId, ResponseListener listener) {
        return CaseApi.deleteCase(caseId, listener);
    }

    /** Deletes a reply or a comment on one. */
    public static EntityRequest deleteComment(int commentId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("commentId", String.valueOf(commentId));
        return load(deleteCommentUrl, params, DataEntity.class, listener);
    }

    /**
     * Comments on a case reply.
     *
     * @param targetUserId the user answered, 0 for none
     * @param replyId      the comment answered, 0 for none
     */
    public static EntityRequest postComment(int commentId, int targetUserId, int replyId, String content,
                                            ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("commentId", String.valueOf(commentId));
        params.put("targetUserId", String.valueOf(targetUserId));
        params.put("replyId", String.valueOf(replyId));
        params.put("content", content);
        return load(postCommentUrl, params, CommentItemEntity.class, listener);
    }

    /** The contributors' head (totals) of a target; dataType names its kind. */
    public static EntityRequest fetchContributors(int targetId, String dataType, ResponseListener listener) {
        return CaseApi.loadContributionHead(targetId, dataType, listener);
    }

    /** The leading contributors of a target of a kind ("disease", "topic"). */
    public static EntityRequest fetchContributorsByType(int targetId, String dataType, ResponseListener listener) {
        return CaseApi.loadContributeUsers(targetId, dataType, listener);
    }

    public static EntityRequest getContributors(int targetId, String dataType, ResponseListener listener) {
        return CaseApi.loadContributeUsers(targetId, dataType, listener);
    }

    private static EntityRequest load(String url, HashMap<String, String> params, Class entityClass, ResponseListener listener) {
        EntityRequest request = new EntityRequest<>(url, params, entityClass, listener);
        request.load();
        return request;
    }
}

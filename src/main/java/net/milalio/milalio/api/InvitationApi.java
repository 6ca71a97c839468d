/*
 * Sends question-related requests keyed by a question id. Each static method starts its request at
 * once and returns it, so the caller keeps a handle.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;

public class InvitationApi {
    private static final String inviteUrl = ApiConfig.BASE_URL + "/questions/users/invite";

    private static final String invitationsListUrl = ApiConfig.BASE_URL + "/questions/users/invitations/list";


    /**
     * Sends only the common params plus questionId; the reply is parsed as a DataEntity and passed
     * to the listener.
     */
    public static EntityRequest getQuestionInvitations(long questionId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("questionId", String.valueOf(questionId));
        EntityRequest request = new EntityRequest<>(ApiConfig.questionFollowUrl, params, DataEntity.class, listener);
        request.execute();
        return request;
    }


    /**
     * Same shape as the call above: the common params plus questionId, parsed as a DataEntity and
     * reported to the listener.
     */
    public static EntityRequest inviteToQuestion(long questionId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("questionId", String.valueOf(questionId));
        EntityRequest request = new EntityRequest<>(ApiConfig.questionUnfollowUrl, params, DataEntity.class, listener);
        request.execute();
        return request;
    }

}

/*
 * Singleton holding two question-invitation requests; each takes RequestManager's common
 * parameters, adds questionId (and userId for an invitation) as decimal strings, builds the
 * request and calls load() before returning it.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserDetailEntity;

/**
 * Inviting users to answer a question, and the users already invited.
 */
public class InviteApi {

    private static final String inviteUrl = ApiConfig.apiBaseUrl + "/questions/users/invite";
    private static final String invitedUsersUrl = ApiConfig.apiBaseUrl + "/questions/users/invitations/list";

    /**
     * Both methods are instance methods, reached through getInstance().
     */
    private static final InviteApi INSTANCE = new InviteApi();

    public static InviteApi getInstance() {
        return INSTANCE;
    }

    public EntityRequest inviteAnswer(int questionId, long userId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("questionId", String.valueOf(questionId));
        // userId is a long, so ids beyond the int range are sent intact, for example 3000000000 as
        // "3000000000".
        params.put("userId", String.valueOf(userId));
        EntityRequest request = new EntityRequest<>(inviteUrl, params, DataEntity.class, listener);
        request.load();
        return request;
    }

    /** The users invited to the question, started. */
    public ListRequest<UserDetailEntity> loadInvitedUsers(int questionId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("questionId", String.valueOf(questionId));
        ListRequest<UserDetailEntity> request = new ListRequest<>(invitedUsersUrl, params, UserDetailEntity.class, listener);
        request.load();
        return request;
    }
}

/*
 * Sends circle-management requests: circle updates, member invitation and deletion, and the
 * invitee list. Each starts from RequestManager's common parameters with circleId added.
 * updatePermission and updateCircleInfo both go through updateCircle, which sends only the
 * non-empty fields, and the entity calls end in load, which starts an EntityRequest parsed as
 * DataEntity and returns it. getInvitedMembers builds its own ListRequest and starts it too.
 */
package net.milalio.milalio.api;

import android.text.TextUtils;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserLetterEntity;

/**
 * 圈子管理：发布权限、简介、成员邀请与删除
 */
public class PublishPermissionApi {

    private static final String updateCircleUrl = ApiConfig.apiBaseUrl + "/circles/update";
    private static final String deleteMembersUrl = ApiConfig.apiBaseUrl + "/circles/members/delete";
    private static final String invitedMembersUrl = ApiConfig.apiBaseUrl + "/circles/invitees/list";
    private static final String inviteMembersUrl = ApiConfig.apiBaseUrl + "/circles/members/invite";

    /** Who may publish in the circle; an empty intro leaves the intro as it is. */
    public static EntityRequest updatePermission(String circleId, String intro, String permission, ResponseListener listener) {
        // Identical to updateCircleInfo: both forward all three arguments, so a non-empty intro
        // passed here is updated as well.
        return updateCircle(circleId, intro, permission, listener);
    }

    /** The circle's intro; an empty permission leaves the permission as it is. */
    public static EntityRequest updateCircleInfo(String circleId, String intro, String permission, ResponseListener listener) {
        return updateCircle(circleId, intro, permission, listener);
    }

    /** @param userIds JSON array of the user ids */
    public static EntityRequest deleteCircleMembers(String circleId, String userIds, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("circleId", circleId);
        // userIds is passed through as the caller's string; no JSON is built or checked here.
        params.put("userIds", userIds);
        return load(deleteMembersUrl, params, listener);
    }

    /** The users already invited to the circle, from the first page. */
    public static ListRequest<UserLetterEntity> getInvitedMembers(String circleId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("circleId", circleId);
        ListRequest<UserLetterEntity> request = new ListRequest<>(invitedMembersUrl, params, UserLetterEntity.class, listener);
        request.load();
        return request;
    }

    /** @param userIds JSON array of the user ids */
    public static EntityRequest inviteCircleMembers(String circleId, String userIds, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("circleId", circleId);
        params.put("userIds", userIds);
        return load(inviteMembersUrl, params, listener);
    }

    private static EntityRequest updateCircle(String circleId, String intro, String permission, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("circleId", circleId);
        // TextUtils.isEmpty is true for null and for "", so either value leaves the field out:
        // intro null with permission set sends only circleId and permission.
        if (!TextUtils.isEmpty(intro)) {
            params.put("intro", intro);
        }
        if (!TextUtils.isEmpty(permission)) {
            params.put("permission", permission);
        }
        return load(updateCircleUrl, params, listener);
    }

    private static EntityRequest load(String url, HashMap<String, String> params, ResponseListener listener) {
        // Every entity request here is answered with DataEntity, so only the URL and parameters
        // vary.
        EntityRequest request = new EntityRequest(url, params, DataEntity.class, listener);
        request.load();
        return request;
    }
}

/*
 * Builds and starts the chat-group and contact requests: each method takes RequestManager's common
 * parameters, adds its own keys (groupId through groupParams, plus type, isSave, isPush or
 * clientId), and hands them to list or load, which create a ListRequest or EntityRequest, call
 * load() and return it. Group calls are static, while the contact and push-binding calls are
 * instance methods reached through getInstance(). Answers reach the caller's ResponseListener,
 * parsed into the class passed with each request.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.GroupBaseDetail;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.msg.entity.Contact;
import net.milalio.milalio.msg.entity.Group;

/**
 * The older chat-group and contact requests (the message tab's groups, contacts, push client id).
 */
public class GroupApi {

    /**
     * Endpoints are built once from ApiConfig.apiBaseUrl when the class loads, so a base URL
     * changed afterwards is not picked up here.
     */
    private static final String groupListUrl = ApiConfig.apiBaseUrl + "/chat/groups/list";
    private static final String silenceGroupsUrl = ApiConfig.apiBaseUrl + "/chat/groups/silence/list";
    private static final String groupBaseDetailUrl = ApiConfig.apiBaseUrl + "/chat/groups/base/get";
    private static final String groupBasicInfoUrl = ApiConfig.apiBaseUrl + "/chat/groups/info/get";
    private static final String deleteGroupUrl = ApiConfig.apiBaseUrl + "/chat/groups/delete";
    private static final String saveToContactsUrl = ApiConfig.apiBaseUrl + "/chat/groups/contacts/save";
    private static final String pushSwitchUrl = ApiConfig.apiBaseUrl + "/chat/groups/push/set";
    private static final String groupMembersUrl = ApiConfig.apiBaseUrl + "/chat/groups/members/list";
    private static final String contactsUrl = ApiConfig.apiBaseUrl + "/contacts/list";
    private static final String contactsSyncUrl = ApiConfig.apiBaseUrl + "/contacts/sync";
    private static final String followContactsUrl = ApiConfig.apiBaseUrl + "/contacts/follows/list";
    private static final String bindClientIdUrl = ApiConfig.apiBaseUrl + "/push/clientid/bind";

    /**
     * Single shared instance; the contact and push methods below are not static and must be called
     * on it.
     */
    private static final GroupApi INSTANCE = new GroupApi();

    public static GroupApi getInstance() {
        return INSTANCE;
    }

    /** The user's chat groups, started. */
    public static ListRequest<Group> getGroupList(ResponseListener listener) {
        // Only the common parameters are sent, and each item of the answer is parsed as Group.
        return list(groupListUrl, RequestManager.getInstance().getCommonParams(), Group.class, listener);
    }

    /** The groups whose messages the user silenced, started. */
    public static ListRequest<Group> getSilenceGroups(ResponseListener listener) {
        return list(silenceGroupsUrl, RequestManager.getInstance().getCommonParams(), Group.class, listener);
    }

    public static EntityRequest getGroupBaseDetail(int groupId, ResponseListener listener) {
        return load(groupBaseDetailUrl, groupParams(groupId), GroupBaseDetail.class, listener);
    }

    public static EntityRequest getGroupBasicInfo(int groupId, ResponseListener listener) {
        return load(groupBasicInfoUrl, groupParams(groupId), Group.class, listener);
    }

    /** @param type how the user leaves the group (the server's type code) */
    public static EntityRequest deleteGroup(int groupId, int type, ResponseListener listener) {
        // groupParams already holds groupId; the type code is added beside it as its decimal
        // string.
        HashMap<String, String> params = groupParams(groupId);
        params.put("type", String.valueOf(type));
        return load(deleteGroupUrl, params, DataEntity.class, listener);
    }

    /** @param save 1 keeps the group among the contacts, 2 removes it */
    public static EntityRequest saveGroupToContacts(int groupId, int save, ResponseListener listener) {
        // The caller's value is sent as given: values other than 1 and 2 are not rejected here.
        HashMap<String, String> params = groupParams(groupId);
        params.put("isSave", String.valueOf(save));
        return load(saveToContactsUrl, params, DataEntity.class, listener);
    }

    /** @param push 1 pushes the group's messages, 2 silences them */
    public static EntityRequest setGroupPushSwitch(int groupId, int push, ResponseListener listener) {
        HashMap<String, String> params = groupParams(groupId);
        params.put("isPush", String.valueOf(push));
        return load(pushSwitchUrl, params, DataEntity.class, listener);
    }

    /** All members of a group, started. */
    public static ListRequest<UserLetterEntity> getGroupMembers(int groupId, ResponseListener listener) {
        return list(groupMembersUrl, groupParams(groupId), UserLetterEntity.class, listener);
    }

    /** The user's contacts (friends and groups). */
    public EntityRequest getAllContacts(ResponseListener listener) {
        // Answered as a single Contact entity rather than as a list.
        return load(contactsUrl, RequestManager.getInstance().getCommonParams(), Contact.class, listener);
    }

    /** Same as {@link #getAllContacts}: the contacts for the invite list. */
    public EntityRequest loadContacts(ResponseListener listener) {
        // Sends the same request as getAllContacts, creating a separate request object on each
        // call.
        return getAllContacts(listener);
    }

    /** Asks the server to bring the contacts up to date, answering the current ones. */
    public EntityRequest syncContacts(ResponseListener listener) {
        // Same parameters and answer class as getAllContacts; only the endpoint differs.
        return load(contactsSyncUrl, RequestManager.getInstance().getCommonParams(), Contact.class, listener);
    }

    /** The users this user follows, as contacts. */
    public EntityRequest getFollowContacts(ResponseListener listener) {
        return load(followContactsUrl, RequestManager.getInstance().getCommonParams(), Contact.class, listener);
    }

    /** Binds this device's push client id to the signed-in user. */
    public EntityRequest bindClientId(String clientId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The id is only sent here, not kept locally; CommonParams.setClientId is the call that
        // stores it as the device id.
        params.put("clientId", clientId);
        return load(bindClientIdUrl, params, DataEntity.class, listener);
    }

    /**
     * Shared start of every group request: the common parameters plus groupId as a decimal string,
     * so 42 is sent as "42".
     */
    private static HashMap<String, String> groupParams(int groupId) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("groupId", String.valueOf(groupId));
        return params;
    }

    /**
     * Generic so the returned ListRequest is typed by cls; load() runs before returning, so
     * callers receive a request that has already started.
     */
    private static <T> ListRequest<T> list(String url, HashMap<String, String> params, Class<T> cls, ResponseListener listener) {
        ListRequest<T> request = new ListRequest<>(url, params, cls, listener);
        request.load();
        return request;
    }

    /**
     * Raw Class and raw EntityRequest let one helper serve every entity class; the returned
     * request is untyped, so the listener must expect the class passed in.
     */
    private static EntityRequest load(String url, HashMap<String, String> params, Class entityClass, ResponseListener listener) {
        EntityRequest request = new EntityRequest<>(url, params, entityClass, listener);
        request.load();
        return request;
    }
}

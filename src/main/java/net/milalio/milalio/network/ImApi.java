/*
 * Declares the Retrofit endpoints for instant messaging: contacts and workmates, user search and
 * detail, friend requests, group settings and membership, chat lists, message history, sending
 * messages and receipts. Most methods return an Observable of BaseEntity, but getChatList returns
 * MapEntity without that wrapper. The history and offline calls return ListStringEntity.
 * sendMessage posts a raw RequestBody that the caller builds.
 */
package net.milalio.milalio.network;

import io.reactivex.Observable;

import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.entity.HotGroupsResponseEntity;
import net.milalio.milalio.businese.msg.entity.ImSearchResultEntity;
import net.milalio.milalio.businese.msg.entity.NewFriendResponseEntity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.ListStringEntity;
import net.milalio.milalio.entity.MapEntity;
import net.milalio.milalio.entity.ProtolCallBackEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ImApi {

    @GET("/user/friend-list")
    Observable<BaseEntity<DataWraperEntity<UserLetterEntity>>> getContacts();

    @GET("/group/user-list")
    Observable<BaseEntity<DataWraperEntity<UserDetailEntity>>> getGroupMembers(@Query("groupId") long groupId);

    @FormUrlEncoded
    @POST("/user/block-group")
    Observable<BaseEntity<DataEntity>> setGroupSearchable(@Field("groupId") long groupId, @Field("block") int block);

    /**
     * Fetches system message history for a roleId, paged by the limit and start query values.
     */
    @GET("/message/sys-history")
    Observable<BaseEntity<ListStringEntity>> getSysHistory(@Query("roleId") long roleId, @Query("limit") int limit, @Query("start") int start);

    @GET("/message/del-chat")
    Observable<BaseEntity<DataEntity>> deleteChat(@Query("targetUserId") long targetUserId, @Query("targetUserRef") long targetUserRef);

    /**
     * Shares /message/history with getUserHistory. This one sends groupId, the other sends
     * toId and toRef, and both page with limit and start.
     */
    @GET("/message/history")
    Observable<BaseEntity<ListStringEntity>> getGroupHistory(@Query("groupId") long groupId, @Query("sort") long sort, @Query("limit") int limit, @Query("start") int start);

    @GET("/message/history")
    Observable<BaseEntity<ListStringEntity>> getUserHistory(@Query("toId") long toId, @Query("sort") long sort, @Query("toRef") long toRef, @Query("limit") int limit, @Query("start") int start);

    @FormUrlEncoded
    @POST("/group/set-group-name")
    Observable<BaseEntity<DataEntity>> setGroupName(@Field("groupId") long groupId, @Field("name") String name);

    /**
     * All phone numbers travel in the single cellphoneList field, so the caller joins them into
     * one string before calling.
     */
    @FormUrlEncoded
    @POST("/user/contacts-check")
    Observable<BaseEntity<DataWraperEntity<UserLetterEntity>>> matchMobileContacts(@Field("cellphoneList") String cellphoneList);

    /**
     * The parameter named selectMyGroup is sent as searchPublic.
     */
    @FormUrlEncoded
    @POST("/user/search-friend-group")
    Observable<BaseEntity<ImSearchResultEntity>> searchContacts(@Field("keyword") String keyword, @Field("searchPublic") int selectMyGroup);

    @GET
    Observable<BaseEntity<ProtolCallBackEntity>> getProtocolByUrl(@Url String url, @Query("id") long id);

    /**
     * Takes a prebuilt okhttp RequestBody, so neither form encoding nor Gson conversion applies to
     * the request. The caller sets the body's media type and content.
     */
    @POST("/message")
    Observable<BaseEntity<ProtolCallBackEntity>> sendMessage(@Body RequestBody body);

    @GET("/user/workmate-list")
    Observable<BaseEntity<DataWraperEntity<UserLetterEntity>>> getWorkMates();

    @GET("/group/info")
    Observable<BaseEntity<GroupInfoEntity>> getGroupInfo(@Query("groupId") long groupId);

    @FormUrlEncoded
    @POST("/group/set-owner")
    Observable<BaseEntity<DataEntity>> transferGroupOwner(@Field("groupId") long groupId, @Field("newOwnerId")long newOwnerId);

    @FormUrlEncoded
    @POST("/group/set-avatar")
    Observable<BaseEntity<DataEntity>> updateGroupAvatar(@Field("groupId") long groupId, @Field("avatar") String avatar);

    /**
     * The parameter name is sent as the search field, and the reply holds one UserLetterEntity
     * rather than a list.
     */
    @FormUrlEncoded
    @POST("/user/search")
    Observable<BaseEntity<UserLetterEntity>> searchUser(@Field("search") String name);

    @GET("/user/contact-group-list")
    Observable<BaseEntity<DataWraperEntity<GroupInfoEntity>>> getGroups();

    /**
     * Sends a receipt for the message id as a GET query.
     */
    @GET("/receipt")
    Observable<BaseEntity<DataEntity>> messageReceipt(@Query("id") long id);

    @FormUrlEncoded
    @POST("/group/set-content")
    Observable<BaseEntity<DataEntity>> updateGroupInfo(@Field("groupId") long groupId, @Field("content") String content);

    @FormUrlEncoded
    @POST("/group/get-recommend-list")
    Observable<BaseEntity<HotGroupsResponseEntity>> getHotGroups(@Field("hash") String hash);

    @GET("/offline")
    Observable<BaseEntity<ListStringEntity>> getOfflineMessages();

    /**
     * Shares /message/del-chat with deleteChat. This call sends only groupId, while deleteChat
     * sends targetUserId and targetUserRef.
     */
    @GET("/message/del-chat")
    Observable<BaseEntity<DataEntity>> deleteGroupChat(@Query("groupId") long groupId);

    @FormUrlEncoded
    @POST("/group/set-broadcast")
    Observable<BaseEntity<DataEntity>> updateGroupTips(@Field("groupId") long groupId, @Field("content") String content);

    /**
     * The response is parsed straight into MapEntity with no BaseEntity wrapper, so callers read
     * it without unwrapping.
     */
    @GET("/message/chat-list")
    Observable<MapEntity> getChatList();
    @GET("/user/detail")
    Observable<BaseEntity<UserDetailEntity>> getUserDetail(@Query("userId") long userId);
    @GET("/user/get-new-apply-list")
    Observable<BaseEntity<NewFriendResponseEntity>> getNewFriends();

    /**
     * Removes the group from the user's contact list. openGroup below adds it back, and both go by
     * groupId.
     */
    @FormUrlEncoded
    @POST("/user/del-group-from-contact")
    Observable<BaseEntity<DataEntity>> closeGroup(@Field("groupId") long groupId);
    @FormUrlEncoded
    @POST("/user/add-group-to-contact")
    Observable<BaseEntity<DataEntity>> openGroup(@Field("groupId") long groupId);
    /**
     * Posts only groupId to the set-public path, with no on or off flag.
     */
    @FormUrlEncoded
    @POST("/group/set-public")
    Observable<BaseEntity<DataEntity>> switchToOpenGroup(@Field("groupId") long groupId);
}

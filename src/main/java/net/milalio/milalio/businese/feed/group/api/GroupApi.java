/*
 * Declares the group endpoints as a Retrofit interface: the hot and searched group lists, one
 * group's detail, listing and searching its members, paging its feed, editing its intro, and
 * joining or leaving. Each call returns an RxJava Observable that emits the server reply parsed
 * into a wrapper entity around GroupSummary, GroupDetail, GroupMember, FeedWrapperItemEntity or
 * DataEntity. Paged calls send a start offset and a limit. getGroupFeeds differs from the rest by
 * taking a long group id and a String start.
 */
package net.milalio.milalio.businese.feed.group.api;

import io.reactivex.Observable;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.feed.group.model.GroupMember;
import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface GroupApi {

    /**
     * Interface fields are implicitly public static final, so this is a constant joined from
     * ApiConfig.apiBaseUrl and the groups list path when the interface is initialised.
     */
    String groupListUrl = ApiConfig.apiBaseUrl + "/groups/list";

    /**
     * 获取热门圈子列表
     */
    @GET("/rest/v1/groups/lists/hot")
    Observable<BaseListEntity<GroupSummary>> getHotGroups();

    /**
     * 获取圈子信息
     */
    @FormUrlEncoded
    @POST("/rest/v1/groups/details/get")
    Observable<BaseEntity<GroupDetail>> getGroupDetail(@Field("groupId") int groupId);

    //    getGroupUsers    获取组成员
    @FormUrlEncoded
    @POST("/rest/v1/groups/users/list")
    Observable<BaseListEntity<GroupMember>> getGroupUsers(@Field("groupId") int groupId, @Field("start") int start, @Field("limit") int limit);

    //updateGroupIntro    更新组简介，及一句话简介
    @FormUrlEncoded
    @POST("/rest/v1/groups/details/up")
    Observable<BaseEntity<DataEntity>> updateGroupIntro(@Field("groupId") int groupId, @Field("intro") String intro);

    //searchGroupUsers    根据关键词搜索组内成员
    @FormUrlEncoded
    @POST("/rest/v1/groups/users/list/search")
    Observable<BaseEntity<DataWraperEntity<GroupMember>>> searchGroupUsers(@Field("groupId") int groupId, @Field("search") String query, @Field("start") int count, @Field("limit") int limit);

    //getGroupFeeds    获取组详情基于tid 标签id
    @FormUrlEncoded
    @POST("/rest/v1/groups/feeds/list")
    Observable<BaseEntity<DataWraperEntity<FeedWrapperItemEntity>>> getGroupFeeds(@Field("groupId") long groupId, @Field("tabId") int tabId, @Field("start") String start, @Field("limit") int limit);

    //searchGroups    根据关键词搜索大厅的相关圈子
    @FormUrlEncoded
    @POST("/rest/v1/groups/lists/search")
    Observable<BaseListEntity<GroupSummary>> searchGroups(@Field("search") String query, @Field("start") int start, @Field("limit") int limit);

    //joinGroup    加入圈子
    @FormUrlEncoded
    @POST("/rest/v1/groups/in")
    Observable<BaseEntity<DataEntity>> joinGroup(@Field("groupId") int groupId);

    //quitGroup    退出圈子
    @FormUrlEncoded
    @POST("/rest/v1/groups/out")
    Observable<BaseEntity<DataEntity>> quitGroup(@Field("groupId") int groupId);
}

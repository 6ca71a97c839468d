/*
 * Retrofit service for the group feed, the live and video lists, group details and membership, and
 * several home and update endpoints. Each call returns an RxJava Observable of a BaseEntity
 * wrapper. The feed list calls are paged with a string cursor sent as the start field, and two of
 * them also send a limit.
 */
package net.milalio.milalio.businese.feed.homepage;

import io.reactivex.Observable;

import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.MedHomeEntity;
import net.milalio.milalio.entity.NoticeEntity;
import net.milalio.milalio.entity.SyncTaskEntity;
import net.milalio.milalio.entity.VideoMainTabEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit resolves a path with a leading slash from the host root, ignoring any path on the base
 * URL. Paths without the slash are appended to the base URL's path, so the two kinds behave
 * differently if the base URL has a path.
 */
public interface FeedApi {

    /**
     * The int argument is sent as the form field named type.
     */
    @FormUrlEncoded
    @POST("rest/v1/groups/updates")
    Observable<BaseEntity<NoticeEntity>> getUpdates(@Field("type") int lastId);

    /**
     * 根据 groupId 获取group信息
     * @param groupId       group id
     * @param hasTabData    是否需要获取
     */
    @FormUrlEncoded
    @POST("/rest/v1/groups/details/get")
    Observable<BaseEntity<GroupDetail>> getGroupDetail(@Field("groupId") int groupId, @Field("hasTabData")int hasTabData);

    /**
     * 更改group信息
     */
    @FormUrlEncoded
    @POST("/rest/v1/groups/details/up")
    Observable<BaseEntity<DataEntity>> updateAllowMemberPost(@Field("groupId") int groupId
            , @Field("intro") String intro
            , @Field("isAllowMemberPost") int isAllowMemberPost);

    /**
     * 退出群组
     */
    @FormUrlEncoded
    @POST("rest/v1/groups/out")
    Observable<BaseEntity<DataEntity>> quitGroup(@Field("groupId") long groupId);

    /**
     * 直播列表
     */
    @FormUrlEncoded
    @POST("rest/v1/new-videos/live-list")
    Observable<BaseEntity<DataWraperEntity<FeedWrapperItemEntity>>> getVideoFeeds(@Field("start")String cursor,@Field("limit") int count);

    /**
     * 直播列表
     */
    @FormUrlEncoded
    @POST("rest/v1/lives/new/topic/list")
    Observable<BaseEntity<DataWraperEntity<FeedWrapperItemEntity>>> getVideoTabFeeds(@Field("start")String cursor,@Field("limit") int count,@Field("topicId") int topicId);

    /**
     * 群组动态
     */
    @FormUrlEncoded
    @POST("rest/v1/groups/feeds/all")
    Observable<BaseEntity<DataWraperEntity<FeedWrapperItemEntity>>> getHomeFeeds(@Field("start")String start, @Field("recentlyFeedsComplete") String recentlyFeedsComplete);

    /**
     * recommended group list
     */
    @GET("rest/v1/groups/recommend/list")
    Observable<BaseEntity<DataWraperEntity<GroupDetail>>> getRecommendGroups();

    /**
     * our group list
     */
    @GET("rest/v1/groups/lists/user")
    Observable<BaseEntity<DataWraperEntity<GroupDetail>>> getMyGroups();


    /**
     * Unlike getUpdates, this sends type as a GET query parameter rather than as a form field.
     */
    @GET("rest/v1/timespace/updates")
    Observable<BaseEntity<NoticeEntity>> getTimespaceUpdates(@Query("type") int type);

    /**
     * 视频tab
     */
    @GET("rest/v1/new-videos/video-list")
    Observable<BaseEntity<VideoMainTabEntity>> getVideoMainTab();

    @GET("rest/v1/homePage")
    Observable<BaseEntity<MedHomeEntity>> getHomeData();

    @GET("rest/v1/diseases/stats")
    Observable<BaseEntity<NoticeEntity>> getDiseaseStats();

    /**
     * This path starts with a slash, so it ignores any path on the base URL.
     */
    @GET("/rest/v1/api/sync/task-info")
    Observable<BaseEntity<SyncTaskEntity>> getSettingService();
}

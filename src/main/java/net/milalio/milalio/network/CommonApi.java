/*
 * Retrofit declarations for shared endpoints: rewards (fetching reward info and sending a gift),
 * adding and deleting papers and meetings, and upload tokens and file ids. Every method posts a
 * form-encoded body and returns an RxJava Observable of a BaseEntity that wraps the typed payload.
 * Paths have no leading slash, so Retrofit appends them to the base URL's own path. Map parameters
 * turn each entry into one form field, and Retrofit rejects null keys or values.
 */
package net.milalio.milalio.network;

import io.reactivex.Observable;

import java.util.Map;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.MeetingEntity;
import net.milalio.milalio.entity.OrderEntity;
import net.milalio.milalio.entity.PaperEntity;
import net.milalio.milalio.entity.TokenEntity;
import net.milalio.milalio.entity.UpFileIdEntity;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommonApi {

    /**
     * Full URL strings built from ApiConfig.apiBaseUrl, unlike the relative paths in the
     * annotations, for use outside Retrofit calls.
     */
    String PAPERS_LIST_URL = ApiConfig.apiBaseUrl + "/users/papers/list";
    String MEETS_LIST_URL = ApiConfig.apiBaseUrl + "/users/meets/list";

    //=========================================================================
    //打赏相关[start]
    //=========================================================================

    @FormUrlEncoded
    @POST("rest/v1/rewards/info/get")
    Observable<BaseEntity<LiveDetailEntity>> getLiveReward(
            @Field("dataId") int dataId,
            @Field("dataType") int dataType);

    /**
     * The price goes out as the "amounts" string as given, and anon is an int flag rather than a
     * boolean.
     */
    @POST("rest/v1/rewards/do")
    @FormUrlEncoded
    Observable<BaseEntity<OrderEntity>> sendGift(
            @Field("dataId") int dataId,
            @Field("dataType") int dataType,
            @Field("amounts") String price,
            @Field("anon") int anon);

    //=========================================================================
    //打赏相关[end]
    //=========================================================================

    @POST("rest/v1/users/papers/delete")
    @FormUrlEncoded
    Observable<BaseEntity<PaperEntity>> deletePapers(
            @Field("idList") String idList);

    /**
     * Every entry in the map becomes a form field, so the caller decides which paper fields are
     * sent.
     */
    @POST("rest/v1/users/papers/add")
    @FormUrlEncoded
    Observable<BaseEntity<PaperEntity>> addPaper(
            @FieldMap Map<String, String> map);

    /**
     * Ids go in one "idList" string, formatted by the caller; deletePapers takes them the same
     * way.
     */
    @POST("rest/v1/users/meets/delete")
    @FormUrlEncoded
    Observable<BaseEntity<MeetingEntity>> deleteMeetings(
            @Field("idList") String idList);

    /**
     * Meeting fields are posted from the map as given, the same way as addPaper.
     */
    @POST("rest/v1/users/meets/add")
    @FormUrlEncoded
    Observable<BaseEntity<MeetingEntity>> addMeeting(
            @FieldMap Map<String, String> map);

    /**
     * 获取上传token
     */
    @POST("rest/v1/upfiles/tokens/get")
    @FormUrlEncoded
    Observable<BaseEntity<TokenEntity>> getUploadToken(@FieldMap Map<String, String> map);

    /**
     * 创建上传文件
     */
    @POST("rest/v1/files/create")
    @FormUrlEncoded
    Observable<BaseEntity<UpFileIdEntity>> getUploadFileIds(@FieldMap Map<String, String> map);

}

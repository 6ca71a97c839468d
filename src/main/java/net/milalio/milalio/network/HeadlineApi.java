/*
 * Declares form-encoded POST endpoints for headline news: fetching crawled content for a url,
 * adding a timespace entry, publishing or removing a headline by hash, and updating questions.
 * Each method returns an Observable of BaseEntity that sends its request on subscription.
 */
package net.milalio.milalio.network;

import io.reactivex.Observable;

import java.util.Map;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.RepasteInfoEntity;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HeadlineApi {
    @FormUrlEncoded
    @POST("/rest/v1/headline/news/crawler/content")
    Observable<BaseEntity<RepasteInfoEntity>> fetchNewsContent(@Field("url") String url);

    /**
     * The parameter named url is sent as the content field.
     */
    @FormUrlEncoded
    @POST("/rest/v1/timespace/add")
    Observable<BaseEntity<DataEntity>> addTimespace(@Field("content") String url, @Field("feed") String feed);

    @FormUrlEncoded
    @POST(" /rest/v1/headline/news/publish")
    Observable<BaseEntity<DataEntity>> publishHeadline(@Field("hash") String hash, @Field("title") String title, @Field("isToHeadline") int isToHeadline, @Field("relationId") int url);

    /**
     * Each map entry becomes one form field, and Retrofit rejects a null map, key or value.
     */
    @FormUrlEncoded
    @POST("/rest/v1/questions/update")
    Observable<BaseEntity<DataEntity>> updateQuestions(@FieldMap Map<String, String> questions);

    @FormUrlEncoded
    @POST("/rest/v1/headline/news/remove")
    Observable<BaseEntity<DataEntity>> removeHeadline(@Field("hash") String hash);
}

/*
 * Declares the Retrofit endpoints, whose calls return RxJava Observables of a BaseEntity wrapper;
 * Retrofit builds the implementation. Three of the calls post to the same sync endpoint. They
 * differ only in the form field name and in the entity type the reply is parsed into.
 */
package net.milalio.milalio.api;

import io.reactivex.Observable;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommonlyEntityList;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.ImConfigEntity;
import net.milalio.milalio.entity.MsgMarqueenEntity;
import net.milalio.milalio.entity.angelvalley.AngelDocCardInfoEntity;
import net.milalio.milalio.entity.angelvalley.AngelEvaluationItemEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("/rest/v1/sync/data")
    io.reactivex.Observable<BaseEntity<ImConfigEntity>> getImConfig(@Field("name") String name);

    @FormUrlEncoded
    @POST("/rest/v1/sync/data")
    io.reactivex.Observable<BaseEntity<MsgMarqueenEntity>> getMarquee(@Field("name") String name);

    @FormUrlEncoded
    @POST("/rest/v1/sync/data")
    io.reactivex.Observable<BaseEntity<CommonlyEntityList>> getMsgTemplate(@Field("name") String name);


    @GET("/rest/v1/angel-valley/score/detail")
    io.reactivex.Observable<BaseEntity<DataWraperEntity<AngelEvaluationItemEntity>>> getAngelScoreDetail();


    @FormUrlEncoded
    @POST("rest/v1/angel-valley/card")
    Observable<BaseEntity<AngelDocCardInfoEntity>> getAngelDocCard(@Field("targetUserId") long targetId);
}

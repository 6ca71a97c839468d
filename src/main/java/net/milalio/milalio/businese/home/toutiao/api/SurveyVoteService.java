/*
 * Declares a Retrofit endpoint that posts a survey vote as a form and emits the server's wrapped
 * reply as an Observable.
 */
package net.milalio.milalio.businese.home.toutiao.api;

import io.reactivex.Observable;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <p>
 * Description：投票服务
 * </p>
 */
public interface SurveyVoteService {
    /**
     * surveyId and option are sent as form fields, and nothing is sent until the returned
     * Observable is subscribed.
     */
    @FormUrlEncoded
    @POST("/rest/v1/survey/vote")
    Observable<BaseEntity<DataEntity>> submitSurvey(
            @Field("surveyId") int surveyId,
            @Field("option") String option);
}

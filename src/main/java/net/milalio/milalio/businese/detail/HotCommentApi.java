/*
 * Retrofit endpoints for the hot comments of three content kinds. Each one sends a single
 * form-encoded id field by POST and emits the reply as ReplyEventData.
 */
package net.milalio.milalio.businese.detail;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HotCommentApi {
    @FormUrlEncoded
    @POST("/rest/v1/h5/casems/comments/hot")
    Observable<ReplyEventData> hotCasemComments(@Field("casemId") int casemId);

    @FormUrlEncoded
    @POST("/rest/v1/h5/questions/comments/hot")
    Observable<ReplyEventData> hotQuestionComments(@Field("questionId") int questionId);

    @FormUrlEncoded
    @POST("/rest/v1/h5/videos/comments/hot")
    Observable<ReplyEventData> hotVideoComments(@Field("videoId") int videoId);
}

/*
 * Retrofit endpoint for paging the followed-course list: a form-encoded POST sends the start
 * offset and the limit, and the reply arrives as an RxJava Observable of a wrapped list of feed
 * items.
 */
package net.milalio.milalio.businese.mine.follow;

import io.reactivex.Observable;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FollowCourseApi {

    @FormUrlEncoded
    @POST("/rest/v1/videos/follow/course/list")
    Observable<BaseEntity<DataWraperEntity<FeedWrapperItemEntity>>> fetchFollowCourses(
            @Field("start") int offset,
            @Field("limit") int limit
    );

}

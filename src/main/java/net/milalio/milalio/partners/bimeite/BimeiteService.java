/*
 * Declares a Retrofit POST that form-encodes a data id and type and returns the wrapped item list
 * as an Observable.
 */
package net.milalio.milalio.partners.bimeite;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataWraperEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BimeiteService {
    /**
     * With SOURCE retention and no members, this marker is discarded at compile time and does not
     * restrict which values are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DataType {
    }

    @FormUrlEncoded
    @POST("rest/v1/bimeites/get")
    Observable<BaseEntity<DataWraperEntity<BimeiteItem>>> fetchBimeites(@Field("dataId") int dataId,
                                                                        @Field("dataType") @DataType int dataType);
}

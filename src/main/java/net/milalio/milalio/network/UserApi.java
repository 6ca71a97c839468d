/*
 * Retrofit declarations for user services and insurance endpoints: the service list, the spread
 * list and the first-blood check. All three are GETs with no parameters. Their paths start with a
 * slash, so Retrofit resolves them from the host root. Each call returns an Observable of
 * BaseEntity wrapping the named entity.
 */
package net.milalio.milalio.network;

import io.reactivex.Observable;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.InsuranceEntity;
import net.milalio.milalio.entity.mime.ServiceEntity;

import retrofit2.http.GET;

public interface UserApi {
    //获取用户服务
    @GET("/rest/v1/users/services/get")
    Observable<BaseEntity<DataWraperEntity<ServiceEntity>>> getServices();

    //=========================================================================
    //保险相关[start]
    //=========================================================================

    @GET("/rest/v1/doctor/work/spread-list")
    Observable<BaseEntity<InsuranceEntity>> getSpreadList();

    /**
     * The response wraps a plain DataEntity rather than a dedicated entity type.
     */
    @GET("/rest/v1/users/first-blood")
    Observable<BaseEntity<DataEntity>> getFirstBlood();

    //=========================================================================
    //保险相关[end]
    //=========================================================================

}

/*
 * Retrofit declarations for integral endpoints: feather details, the remind setting, marking a
 * task done and publishing a case question. Every path starts with a slash, so it resolves from
 * the host root rather than from the base URL's path. taskDone sends its task code as the
 * "taskConfigId" field, and publishPost passes the file list and extra data as ready-made strings.
 * The status, type and isAnon values are plain ints whose meaning is left to the caller.
 */
package net.milalio.milalio.network;

import io.reactivex.Observable;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CaseRecordEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.TaskDoneEntity;
import net.milalio.milalio.entity.fentity.FeatherEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IntegralApi {

    /**
     * A GET with no parameters; the response wraps a FeatherEntity.
     */
    @GET("/rest/v1/integrals/details/get")
    Observable<BaseEntity<FeatherEntity>> getFeatherDetails();

    //发送提醒设置
    @POST("/rest/v1/integrals/sets/remind")
    @FormUrlEncoded
    Observable<BaseEntity<DataEntity>> sendRemindSetting(@Field("status") int status);

    //完成任务
    @POST("/rest/v1/api/task/done")
    @FormUrlEncoded
    Observable<BaseEntity<TaskDoneEntity>> taskDone(@Field("taskConfigId") String userTaskCode,
                                                        @Field("dataType") int dataType,
                                                        @Field("dataId") String dataId);

    //=========================================================================
    //发表案例[start]
    //=========================================================================

    @FormUrlEncoded
    @POST("/rest/v1/questions/add")
    Observable<BaseEntity<CaseRecordEntity>> publishPost(@Field("title") String title,
                                                         @Field("fileList") String fileList,
                                                         @Field("type") int type,
                                                         @Field("isAnon") int isAnon,
                                                         @Field("extra") String extra);

    //=========================================================================
    //发表案例[end]
    //=========================================================================

}

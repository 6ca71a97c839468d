/*
 * Retrofit declarations for doctor and profile endpoints: the home floating guide and banners, the
 * service list, edits to intro, skills, license and doctor info, adding and deleting awards,
 * duties and works, the welcome screen, redcard registration and its status, user details and task
 * messages. updateIntro, updateDoctor and updateSkills all post to the same users/doctors/update
 * path and differ only in the fields they send. Paths with a leading slash resolve from the host
 * root, while the others are appended to the base URL's path. Each call returns an Observable of
 * BaseEntity wrapping its entity.
 */
package net.milalio.milalio.network;

import io.reactivex.Observable;

import java.util.Map;

import net.milalio.milalio.entity.BannerEntity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.OpenRedcardEntity;
import net.milalio.milalio.entity.RegisterRedcardEntity;
import net.milalio.milalio.entity.TaskMsgEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.WelcomeEntity;
import net.milalio.milalio.entity.float_guidance.FloatingEntityWrapper;
import net.milalio.milalio.entity.float_guidance.FloatingGuideEntity;
import net.milalio.milalio.entity.mime.AwardInfoEntity;
import net.milalio.milalio.entity.mime.JobInfoEntity;
import net.milalio.milalio.entity.mime.ServiceEntity;
import net.milalio.milalio.entity.mime.WorkInfoEntity;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DoctorApi {

    /**
     * 获取首页引导位信息
     */
    @GET("rest/v1/banners/index-float/get")
    Observable<BaseEntity<FloatingEntityWrapper<FloatingGuideEntity>>> getFloatingGuide();

    /**
     * The leading slash makes this path ignore any path in the base URL; the int is sent as the
     * "type" field whatever the caller's variable is named.
     */
    @POST("/rest/v1/banners/list")
    @FormUrlEncoded
    Observable<BaseEntity<DataWraperEntity<BannerEntity>>> getBanners(@Field("type") int homeBanner);

    //获取个人主页服务列表
    @POST("rest/v1/users/applications/list")
    @FormUrlEncoded
    Observable<BaseEntity<DataWraperEntity<ServiceEntity>>> getApplications(
            @Field("userId") long userId);

    //修改介绍
    @POST("rest/v1/users/doctors/update")
    @FormUrlEncoded
    Observable<BaseEntity<DataEntity>> updateIntro(
            @Field("intro") String intro);

    //=========================================================================
    //个人主页编辑相关[start]
    //=========================================================================

    //添加个人荣誉
    @POST("rest/v1/users/awards/add")
    @FormUrlEncoded
    Observable<BaseEntity<AwardInfoEntity>> addAward(
            @Field("name") String award,
            @Field("publishTime") int publishTime);

    //添加社会任职
    @POST("rest/v1/users/duties/add")
    @FormUrlEncoded
    Observable<BaseEntity<JobInfoEntity>> addDuty(
            @Field("name") String duty,
            @Field("startTime") int startTime,
            @Field("endTime") int endTime);

    //添加著作
    @POST("rest/v1/users/works/add")
    @FormUrlEncoded
    Observable<BaseEntity<WorkInfoEntity>> addWork(
            @Field("name") String workName,
            @Field("publishTime") int time,
            @Field("press") String press);

    //修改医生信息
    @POST("rest/v1/users/doctors/update")
    @FormUrlEncoded
    Observable<BaseEntity<DataEntity>> updateDoctor(@FieldMap Map<String, String> map);

    /**
     * A GET with no parameters; the leading slash resolves it from the host root.
     */
    @GET("/rest/v1/api/welcome/show")
    Observable<BaseEntity<WelcomeEntity>> getWelcome();

    /**
     * Posts the given id as the form field "id" under the api/open path.
     */
    @POST("/rest/v1/api/open/register-redcard")
    @FormUrlEncoded
    Observable<BaseEntity<OpenRedcardEntity>> registerRedcard(@Field("id") int id);

    /**
     * Same update endpoint as updateIntro and updateDoctor; only the "skills" field is posted
     * here.
     */
    @POST("rest/v1/users/doctors/update")
    @FormUrlEncoded
    Observable<BaseEntity<DataEntity>> updateSkills(@Field("skills") String skills);

    /**
     * Every map entry becomes one form field, and Retrofit rejects null keys or values.
     */
    @POST("rest/v1/multiLicense/updateInfo")
    @FormUrlEncoded
    Observable<BaseEntity<DataEntity>> updateLicense(@FieldMap Map<String, String> map);

    /**
     * Checks redcard registration status with a GET under api/check, while registration itself
     * posts under api/open.
     */
    @GET("/rest/v1/api/check/register-redcard")
    Observable<BaseEntity<RegisterRedcardEntity>> getRegisterRedcardStatus();

    //删除奖项
    @POST("rest/v1/users/awards/delete")
    @FormUrlEncoded
    Observable<BaseEntity<DataEntity>> deleteAward(@Field("idList") String idList);

    //删除著作
    @POST("rest/v1/users/works/delete")
    @FormUrlEncoded
    Observable<BaseEntity<DataEntity>> deleteWork(@Field("idList") String idList);

    //删除社会任职
    @POST("rest/v1/users/duties/delete")
    @FormUrlEncoded
    Observable<BaseEntity<DataEntity>> deleteDuty(@Field("idList") String idList);

    //获取个人详细信息
    @POST("rest/v1/users/details/get")
    @FormUrlEncoded
    Observable<BaseEntity<UserDetailEntity>> getUserDetail(@Field("userId") String userId);

    //检查任务消息
    @GET("/rest/v1/api/check/task-msg")
    Observable<BaseEntity<TaskMsgEntity>> getTaskMsg(@Query("version") String version);

    //=========================================================================
    //个人主页编辑相关[end]
    //=========================================================================

}

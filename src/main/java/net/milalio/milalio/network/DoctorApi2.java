/*
 * Declares the Retrofit endpoints a doctor client calls: broker profile, inquiry and prescription
 * details, saved message templates, QR code value lookup, inquiry messages, patient bind requests
 * and group extra info. Implementations come from Retrofit.create, as
 * RetrofitClient.createServiceWith does. Each method returns an RxJava Observable that sends its
 * request when subscribed. Gson parses every response into a BaseEntity wrapper except
 * getGroupExtInfo, which uses BaseEntity2.
 */
package net.milalio.milalio.network;

import io.reactivex.Observable;

import net.milalio.milalio.businese.msg.entity.GroupExtInfoEntity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseEntity2;
import net.milalio.milalio.entity.BrokerEntity;
import net.milalio.milalio.entity.CommonlyEntity;
import net.milalio.milalio.entity.CommonlyEntityList;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.InquiryEntity;
import net.milalio.milalio.entity.PrescriptionBean;
import net.milalio.milalio.entity.QrCodeEntity;
import net.milalio.milalio.entity.StatusEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DoctorApi2 {
    /**
     *
     * @return 经纪人信息
     */
    @GET("/app/5.0/users/my-me")
    Observable<BaseEntity<DataWraperEntity<BrokerEntity>>> getBrokers();
    /**
     * 获取经纪人信息
     *
     * @param brokerId 经纪人id
     * @return 经纪人信息
     */
    @GET("/brokers/{brokerId}")
    Observable<BaseEntity<BrokerEntity>> getBrokerInfo(@Path("brokerId") long brokerId);

    /**
     * 获取用药指导申请详细信息
     *
     * @param inquiryId          用药指导申请id
     * @param isWithMyPrStatus 当前用户处方单是否存在
     * @return 用药指导申请详细信息
     */
    @GET("/doctor/inquiry/{inquiryId}")
    Observable<BaseEntity<InquiryEntity>> getInquiry(@Path("inquiryId") long inquiryId, @Query("withMyPrStatus") int isWithMyPrStatus);

    /**
     * 获取用药指导详细信息
     *@param prescriptionId 用药指导id
     * @return 用药指导详细信息
     */
    @GET("/app/5.0/prescriptions/{prescriptionsId}")
    Observable<BaseEntity<PrescriptionBean>> getPrescription(@Path("prescriptionsId") long prescriptionId);

    /**
     * Lists the saved message templates. The add, update and delete calls below work on the same
     * set, and update and delete pick a template by its int id.
     */
    @GET("/app/5.0/im/msg-template/list")
    Observable<BaseEntity<CommonlyEntityList>> fetchCommonlyList();

    @FormUrlEncoded
    @POST("/app/5.0/im/msg-template/add")
    Observable<BaseEntity<CommonlyEntity>> addCommonly(@Field("title") String title, @Field("content") String content);

    @FormUrlEncoded
    @POST("/wechat/qrcode-value")
    Observable<BaseEntity<QrCodeEntity>> parseQrCode(@Field("url") String url);

    /**
     * Posts the form field type to the inquiry's sendMessage path and reads back a DataEntity.
     */
    @FormUrlEncoded
    @POST("/doctor/inquiry/{inquiryId}/sendMessage")
    Observable<BaseEntity<DataEntity>> updateInquiryStatus(@Path("inquiryId") long inquiryId, @Field("type") int type);

    @FormUrlEncoded
    @POST("/app/5.0/im/msg-template/update")
    Observable<BaseEntity<CommonlyEntity>> updateCommonly(@Field("id") int id, @Field("title") String title, @Field("content") String content);

    @FormUrlEncoded
    @POST("/app/5.0/im/msg-template/del")
    Observable<BaseEntity<CommonlyEntity>> deleteCommonly(@Field("id") int id);

    /**
     * This path and the ones below have no leading slash, so Retrofit resolves them against the
     * base URL's path instead of the host root.
     */
    @GET("app/5.0/patient/{userId}/bindStatus")
    Observable<BaseEntity<StatusEntity>> getPatientStatus(@Path("userId") long userId);

    /**
     * Accepts the patient's bind request with a GET. refusePatient below uses the refuse segment
     * with the same userId.
     */
    @GET("app/5.0/patient/{userId}/accept")
    Observable<BaseEntity<DataEntity>> bindPatient(@Path("userId") long userId);

    @GET("app/5.0/patient/{userId}/refuse")
    Observable<BaseEntity<DataEntity>> refusePatient(@Path("userId") long userId);

    @GET("app/patient/group/exinfo")
    Observable<BaseEntity2<GroupExtInfoEntity>> getGroupExtInfo(@Query("groupId") long groupId);
}

package net.milalio.milalio.businese.login;

import io.reactivex.Observable;

import net.milalio.milalio.businese.login.b.CaptchaData;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 通行证（passport）服务：短信验证码和滑块验证码。captcha 为空串时不带滑块结果，服务端要求验证时回 12006。
 */
public interface LoginService {

    //发送短信验证码（登录、注册、修改手机号等，type 为用途）
    @FormUrlEncoded
    @POST("/rest/v1/sms/send")
    Observable<BaseEntity<DataEntity>> sendSmsCode(@Field("cellphone") String cellphone,
                                                   @Field("type") String type,
                                                   @Field("source") String source,
                                                   @Field("captcha") String captcha);

    //发送验证码（账户操作，如绑定新手机号）
    @FormUrlEncoded
    @POST("/rest/v1/verifycode/send")
    Observable<BaseEntity<DataEntity>> sendVerifyCode(@Field("cellphone") String cellphone,
                                                      @Field("type") String type,
                                                      @Field("source") String source,
                                                      @Field("captcha") String captcha);

    //获取滑块验证码图片，cropSize 为 "宽|高"（像素）
    @GET("/rest/v1/captcha/slide")
    Observable<BaseEntity<CaptchaData>> getSlideCaptcha(@Query("cellphone") String cellphone,
                                                        @Query("width") int width,
                                                        @Query("cropSize") String cropSize,
                                                        @Query("type") int type);
}

/*
 * Starts login-related network requests and reports each outcome to one LoginCallback held in a
 * mutable field. loginByPhone and requestLogin use an Rx service and report through onSuccess or
 * onRxError. requestSmsCode, requestCaptchaCode and requestUserDetail use UserApi listeners and
 * add an integer type code, so one callback can tell the requests apart. Each handler reads the
 * field when the result arrives, so detachView before a response drops that response.
 */
package net.milalio.milalio.businese.login.b;

import com.android.volley.VolleyError;

import io.reactivex.functions.Consumer;

import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;

public class LoginPresenter {
    /**
     * Null until setView or the one-argument constructor sets it, and null again after detachView;
     * every result handler checks it before calling.
     */
    private LoginCallback view;

    public void setView(LoginCallback view) {
        this.view = view;
    }

    public LoginPresenter(LoginCallback view) {
        setView(view);
    }

    public LoginPresenter() {
    }

    /**
     * Sends the phone number with the sms type "login".
     */
    public void loginByPhone(String phoneNumber) {
        requestLogin(phoneNumber, "login");
    }

    /**
     * Passes an empty final argument to sendSmsCode, a slot the slide captcha fragment fills with
     * an encoded position. Threading comes from applySchedulers, and failures go to onRxError
     * rather than onError2.
     */
    public void requestLogin(String name, String smsType) {
        ServiceManager.getLoginService().sendSmsCode(name, smsType, "app", "")
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Consumer<BaseEntity<DataEntity>>() {
                    @Override
                    public void accept(BaseEntity<DataEntity> dataEntityBaseEntity) throws Exception {
                        if (view != null) {
                            view.onSuccess(dataEntityBaseEntity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.onRxError(throwable);
                        }
                    }
                });
    }

    /**
     * Calls UserApi.loginByUsername and tags both success and failure with the code 20. The
     * results reach the callback through onSuccessWithCode or onError2.
     */
    public void requestSmsCode(String phoneNumber, String smsType, int isVoiceCode, String captcha, String ticket) {
        UserApi.getInstance().loginByUsername(phoneNumber, smsType, isVoiceCode, captcha, ticket, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The listener delivers a plain Object, so this cast relies on UserApi handing
                // back a BaseEntity for this request.
                BaseEntity<DataEntity> result = (BaseEntity<DataEntity>) response;
                if (view != null) {
                    view.onSuccessWithCode(result, 20);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) {
                    view.onError2(error, 20);
                }
            }
        });
    }

    /**
     * Calls UserApi.loginByPhone with the username, password and captcha data, and tags results
     * with 10, which keeps them apart from the 20 used by requestSmsCode.
     */
    public void requestCaptchaCode(String username, String password, String captcha, String ticket) {
        UserApi.getInstance().loginByPhone(username, password, captcha, ticket, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity result = (BaseEntity) response;
                if (view != null) view.onSuccessWithCode(result, 10);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) view.onError2(error, 10);
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void requestUserDetail(long id, final int type) {
        // The caller-chosen type is passed through unchanged to onResultWithCode or
        // onFailWithCode, so one callback can route several detail lookups.
        UserApi.getInstance().getUserDetail(id, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity result = (BaseEntity) response;
                if (view != null) view.onResultWithCode(result, type);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) view.onFailWithCode(error, type);
            }
        });
    }

    /**
     * onSuccess and onRxError serve the Rx path. onSuccessWithCode and onError2 serve the tagged
     * login calls. onResultWithCode and onFailWithCode serve the user detail lookup.
     */
    public interface LoginCallback {
        /**
         * 请求数据成功
         *
         * @param entity 结果
         */
        void onSuccess(BaseEntity<DataEntity> entity);

        /**
         * 请求数据出错
         *
         * @param error 错误信息
         */
        void onError2(VolleyError error,int type);

        void onRxError(Throwable throwable);

        void onSuccessWithCode(BaseEntity entity, int type);

        void onFailWithCode(VolleyError error, int type);

        void onResultWithCode(BaseEntity entity, int type);
    }

    /**
     * Clears the callback so responses arriving later are dropped; call it when the receiving
     * screen goes away.
     */
    public void detachView() {
        setView(null);
    }

}

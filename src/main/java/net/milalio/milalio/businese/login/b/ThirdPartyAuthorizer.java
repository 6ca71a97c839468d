/*
 * Shared base for social-login authorizers. Subclasses start the platform's authorization and
 * supply a platform type. This class receives the platform's events and forwards them to one
 * AuthCallback, along with the results of account binding and user detail requests. Authorization
 * success reaches onAuthSuccess, and binding results from requestBindAccount reach
 * onSuccessWithCode or onError2. Every report carries the subclass's type, so one callback can
 * serve several platforms.
 */
package net.milalio.milalio.businese.login.b;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.VolleyError;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ToastUtils;

abstract public class ThirdPartyAuthorizer implements PlatformActionListener {

    /**
     * Null unless set. Each forwarding method checks it, and resetCallback clears it.
     */
    private AuthCallback callback;

    public ThirdPartyAuthorizer() {

    }

    public ThirdPartyAuthorizer(AuthCallback callback) {
        setCallback(callback);
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports success with the platform object only; the returned hashMap is not forwarded.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (null != this.callback) {
            this.callback.onAuthSuccess(platform, getPlatformType());
        }
    }

    /**
     * An error during authorization only shows a toast and never reaches the callback. An error
     * during the user-info action calls onAuthFailed. Errors in any other action are ignored.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (Platform.ACTION_AUTHORIZING == action) {
            ToastUtils.showToastRes(MilalioApp.getApplication(), R.string.thrid_authorize_error);
        } else if (Platform.ACTION_USER_INFOR == action && null != callback) {
            callback.onAuthFailed(platform, getPlatformType());
        }
    }

    /**
     * Mirrors onError: a cancelled authorization shows a toast, and a cancelled user-info step
     * calls onAuthFailed.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        if (Platform.ACTION_AUTHORIZING == action) {
            ToastUtils.showToastRes(MilalioApp.getApplication(), R.string.thrid_authorize_cancel);
        } else if (Platform.ACTION_USER_INFOR == action && null != callback) {
            callback.onAuthFailed(platform, getPlatformType());
        }
    }

    /**
     * 开始授权
     *  @param ssoAuth 是否使用客户端直接授权，如微信，如果使用客户端授权会调起客户端
     */
    public abstract void authorize(boolean ssoAuth);

    /**
     * Reports whether the platform's client app is usable, as the platform itself says.
     */
    public abstract boolean isClientValid2();

    /**
     * Fixed per subclass: WechatAuthorizer returns 1 and QqAuthorizer returns 2. The value is sent
     * to the server and to every callback.
     */
    public abstract int getPlatformType();

    /**
     * 绑定第三方账户
     */
    public void requestBindAccount(String openId, String accessToken, String unionId, int gender, String name, String faceUrl){

        // Captured once as final so both listener methods report the same type.
        final int platformType = getPlatformType();

        // Sends the third-party identity and profile fields, together with the platform type, to
        // loginByThirdParty.
        UserApi.getInstance().loginByThirdParty(openId, accessToken, unionId, platformType, gender, name, faceUrl, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity result = (BaseEntity) response;
                if (callback != null) {
                    callback.onSuccessWithCode(result, platformType);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError2(error, platformType);
                }
            }
        });

    }

    /**
     * 获取用户信息
     */
    public void requestUserDetail(long id, final int type) {
        // Same request as LoginPresenter.requestUserDetail, but the result goes to the
        // AuthCallback and the caller's type is passed through.
        UserApi.getInstance().getUserDetail(id, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity result = (BaseEntity) response;
                if (callback != null) callback.onResultWithCode(result, type);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) callback.onFailWithCode(error, type);
            }
        });
    }

    /**
     * Joins platform events (onAuthSuccess, onAuthFailed) with server responses (the other four),
     * each tagged with a type.
     */
    public interface AuthCallback {
        void onAuthSuccess(Platform platform, int type);

        void onError2(VolleyError error, int type);

        void onSuccessWithCode(BaseEntity entity, int type);

        void onAuthFailed(Platform platform, int type);

        void onFailWithCode(VolleyError error, int type);

        void onResultWithCode(BaseEntity entity, int type);
    }

    /**
     * Drops the callback. Later platform events and responses are then ignored, apart from the
     * toasts.
     */
    public void resetCallback() {
        setCallback(null);
    }

}

/*
 * Requests a session switch through UserApi. login hands the result to a SessionCallback.
 * saveSession skips the callback and stores the returned visitor session and user through
 * AccountUtil. The callback field is read when each response arrives, so resetCallback before a
 * response silences it.
 */
package net.milalio.milalio.businese.login.b;

import com.android.volley.VolleyError;

import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.callback.EmptyResponseListener;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.utils.AccountUtil;

public class SessionLoginPresenter {

    private SessionCallback callback;

    public SessionLoginPresenter() {
    }

    public SessionLoginPresenter(SessionCallback callback) {
        setCallback(callback);
    }


    public void setCallback(SessionCallback callback) {
        this.callback = callback;
    }

    /**
     * Same as login with type 0.
     */
    public void loginDefault(){
        login(0);
    }

    /**
     * The type goes to switchSection unchanged. The response is cast and passed to onSuccess
     * without checking whether it reports success.
     */
    public void login(final int type) {
        UserApi.getInstance().switchSection(type, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity<LoginResponseEntity> result = (BaseEntity<LoginResponseEntity>) response;
                if (callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null)
                    callback.onError(error);
            }
        });
    }

    /**
     * 用于保存登录状态和登录用户信息
     */
    public void saveSession(){
        // Uses type 0 like loginDefault but an EmptyResponseListener, so only the response path is
        // handled here.
        UserApi.getInstance().switchSection(0, new EmptyResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity<LoginResponseEntity> result = (BaseEntity<LoginResponseEntity>) response;
                // Nothing is saved when the result is not a success or carries no data.
                if (result.isSuccess()) {
                    LoginResponseEntity loginEntity = result.getData();
                    if (loginEntity != null) {
                        // Saved with the application context, so the writes do not depend on any
                        // screen still being alive.
                        AccountUtil.saveVisitorSession(MilalioApp.getApplication(), loginEntity.getOrigSess());
                        AccountUtil.saveVisitorUser(MilalioApp.getApplication(), loginEntity.getUserEntity());
                    }
                }
            }
        });
    }


    public interface SessionCallback {
        /**
         * 请求数据成功
         *
         * @param entity 结果
         */
        void onSuccess(BaseEntity entity);

        /**
         * 请求数据出错
         *
         * @param error 错误信息
         */
        void onError(VolleyError error);
    }

    /**
     * Drops the callback so later login responses are ignored.
     */
    public void resetCallback() {
        setCallback(null);
    }
}

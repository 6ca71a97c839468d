/*
 * Answers a page's request for Wechat user data, either from the stored ShareSDK session or by
 * running a fresh authorization. onAction creates the event object that results are later written
 * into, and postCallback wraps the data in an errcode/errmsg/data envelope and posts it on the
 * default EventBus. When the current user is marked as Wechat-bound and the platform's auth is
 * valid, the stored profile fields are sent at once. Otherwise bindWechat starts authorization,
 * and onComplete posts the returned map and registers the login through UserApi.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.milalio.hybridsdk.param.HybridParamWechatLogin;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionWechatLogin extends HybridAction implements PlatformActionListener {
    /**
     * Set by each onAction and read by postCallback, possibly from a ShareSDK callback after
     * onAction has returned; a second call before the first completes replaces it, and while it is
     * null postCallback posts nothing.
     */
    private HybridParamWechatLogin hybridParam;

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        hybridParam = new HybridParamWechatLogin();
        hybridParam.id = id;
        hybridParam.callback = callback;
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // Both the account's bound flag and a valid ShareSDK token are needed for the stored path;
        // if either is missing, the user goes through authorization again.
        if (AccountUtil.getCurrentUser2().getThirdParty().getWechat() && platform != null && platform.isAuthValid()) {
            Map<String, String> result = new HashMap<>();
            result.put("unionid", platform.getDb().get("unionid"));
            result.put("openid", platform.getDb().getUserId());
            result.put("nickname", platform.getDb().getUserName());
            result.put("sex", platform.getDb().getUserGender());
            result.put("province", platform.getDb().get("province"));
            result.put("city", platform.getDb().get("city"));
            result.put("name", platform.getName());
            result.put("version", String.valueOf(platform.getVersion()));

            JSONObject jsonObject = new JSONObject(result);
            postCallback(jsonObject.toString());
        } else {
            bindWechat(platform);
        }
    }

    private void bindWechat(Platform wechat) {
        // An existing valid account is removed first, so authorization runs afresh instead of
        // reusing the old token.
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }
        // The listener has to be set before showUser so that onComplete, onError and onCancel
        // reach this object.
        wechat.setPlatformActionListener(this);
        wechat.SSOSetting(false);
        // The profile result comes back in onComplete with action ACTION_USER_INFOR.
        wechat.showUser(null);
    }

    void postCallback(String data) {
        if (hybridParam != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // errcode is always "0" and errmsg always "success"; the same hybridParam is
                // reused, so each post overwrites its data.
                jsonObject.put("errcode", "0");
                jsonObject.put("errmsg", "success");
                // The data is put as a string, so the page gets it nested as escaped JSON text,
                // not as an object.
                jsonObject.put("data", data);
                hybridParam.data = jsonObject.toString();
                EventBus.getDefault().post(hybridParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 以下为微信绑定回调
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action is handled. The page is answered before the server call, so
        // its reply neither waits for nor depends on the login result.
        if (action == Platform.ACTION_USER_INFOR) {
            JSONObject jsonObject = new JSONObject(hashMap);
            postCallback(jsonObject.toString());
            UserApi api = UserApi.getInstance();
            api.loginByPlatform(platform.getDb().getUserId(), 1, hashMap, new ResponseListener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    if (response.isSuccess()) {
                        // Marking the account as bound lets the next onAction take the
                        // stored-session path when the ShareSDK token is still valid.
                        AccountUtil.setWechatBound(true);
                    } else {
                        ErrorHandler.showErrorByCode(response.getCode());
                    }
                }

                // Network errors are dropped, so the bound flag keeps its previous value.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    /**
     * Failures post nothing, so the page gets no reply on this path.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
    }

    /**
     * Cancelling posts nothing either, so the page gets no reply.
     */
    @Override
    public void onCancel(Platform platform, int action) {
    }
}

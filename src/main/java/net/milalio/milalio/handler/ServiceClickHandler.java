/*
 * Decides what opening a ServiceEntity does based on its type. Types 2, 3 and 4 open special
 * pages, and some type 5 and type 7 cases are intercepted; everything else opens the entity's url,
 * either as a web page or as a router url. Type 3 first needs WeChat authorization through
 * ShareSDK. In that case the entity is saved in pendingEntity, this object listens for the
 * platform's callbacks, and after loginByPlatform succeeds the saved entity is handled again. The
 * activity and pendingEntity fields are shared between bindWechatAndOpen and those callbacks.
 */
package net.milalio.milalio.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.milalio.partners.miaoshou.MiaoShouHelper;

import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.businese.mine.YltActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.mime.ServiceEntity;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;

public class ServiceClickHandler implements PlatformActionListener, ServiceHandler {

    private BaseActivity activity;
    private ServiceEntity pendingEntity;

    @Override
    public void handle(Context context, ServiceEntity entity) {
        // Checks run in order. Type 5 is stopped only for agency accounts, and type 7 only while
        // certification is being processed. Otherwise both fall through to the url branch, so type
        // 5 for a non-agency user opens its url.
        if (entity.getType() == 2) {
            openYltPage(context, entity);
        } else if (entity.getType() == 3) {
            //需要绑定微信
            bindWechatAndOpen(context, entity);
        } else if (entity.getType() == 4) {
            //打开H5页面
            openYdkH5Page(context, entity);
        } else if (entity.getType() == 5 && AccountUtil.isAgency()) {
            //需要真实医生,否则弹出toast
            ToastUtils.show(context, "您的用户角色无法进行" + entity.getServiceName());
        } else if (entity.getType() == 7 && AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_DEALING) {
            //审核中
            Bundle bundle = new Bundle();
            bundle.putString("title", "医师认证");
            MilalioReactActivity.launchIRReactActivity(context, "IRVerifyHanding", bundle);
        } else {
            // "http" also matches "https" urls, which open in the web page screen. Any other
            // scheme goes to the router.
            if (entity.getUrl().startsWith("http")) {
                ActivityNavigator.openWebPage(context, 1, entity.getServiceName(), entity.getUrl());
            } else {
                MedRouterHelper.withUrl(entity.getUrl()).queryTarget().navigation(context);
            }
        }
    }

    public void bindWechatAndOpen(Context context, ServiceEntity serviceEntity) {
        // This requires the context to be a BaseActivity. It is kept so the asynchronous callbacks
        // can hide the loading dialog and replay the entity.
        activity = (BaseActivity) context;
        UserDetailEntity entity = AccountUtil.getCurrentUser2();
        Platform p = ShareSDK.getPlatform(Wechat.NAME);
        if (p == null) {
            ToastUtils.show(context, context.getString(R.string.thrid_authorize_error));
            return;
        }
        // Authorization runs when the account is not marked as WeChat-bound or the platform's
        // saved auth is not valid. pendingEntity is stored so that onComplete can finish opening
        // this service.
        if (!entity.getThirdParty().getWechat() || p == null || !p.isAuthValid()) {
            authorizeWechat(p);
            pendingEntity = serviceEntity;
        } else {
            // The WeChat profile stored by ShareSDK and the current user's details are appended to
            // the service url as query parameters.
            Map<String, String> params = new HashMap<>();
            params.put("unionid", p.getDb().get("unionid"));
            params.put("openid", p.getDb().getUserId());
            params.put("nickname", p.getDb().getUserName());
            params.put("sex", p.getDb().getUserGender());
            params.put("province", p.getDb().get("province"));
            params.put("city", p.getDb().get("city"));
            params.put("yilian_uid", String.valueOf(entity.getId())); // 用户id
            params.put("realname", entity.getName()); // 真实姓名
            params.put("headimgurl", entity.getAvatar()); // 头像
            params.put("from_type", "milalio"); // 来源
            ActivityNavigator.openUrl(context, TrackUtils.appendParams(serviceEntity.getUrl(), params));
        }
    }

    public void openYltPage(Context context, ServiceEntity entity) {
        context.startActivity(YltActivity.newIntent(context, entity.getUrl()));
        ((Activity) context).overridePendingTransition(R.anim.hybrid_right_in, R.anim.hybrid_left_out);
    }

    public void openYdkH5Page(Context context, ServiceEntity entity) {
        UserDetailEntity userDetail = AccountUtil.getCurrentUser2();
        // The token is built from the current user's profile and appended as the yxtoken
        // parameter.
        String token = MiaoShouHelper.createYDKToken(userDetail.getId(),
                userDetail.getRealName(), userDetail.getTitleName(),
                userDetail.getSectionName(), userDetail.getHospital(),
                userDetail.getUserPhoneNo());
        LogUtils.v("MineMainFragment", " openH5 ydk token created");
        ActivityNavigator.openUrl(context, entity.getUrl().concat("?yxtoken=") + token);
    }


    @Override
    public void onComplete(Platform p, int action, HashMap<String, Object> res) {
        //微信授权成功，跳转到
        if (action == Platform.ACTION_USER_INFOR) {
            String openId = p.getDb().getUserId();
            UserApi.getInstance().loginByPlatform(openId, 1, res, new
                    ResponseListener<BaseEntity>() {

                        @Override
                        public void onResponse(BaseEntity response) {
                            // A null activity means bindWechatAndOpen never ran, and the result is
                            // then dropped.
                            if (activity != null) {
                                activity.hideDialogLoading();
                                if (response.isSuccess()) {
                                    AccountUtil.setWechatBound(true);
                                    // The saved entity is replayed through handle and then
                                    // cleared, so it opens only once.
                                    if (pendingEntity != null) {
                                        handle(activity, pendingEntity);
                                        pendingEntity = null;
                                    }
                                } else {
                                    ErrorHandler.showErrorByCode(response.getCode());
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (activity != null) {
                                activity.hideDialogLoading();
                                ErrorHandler.showNetworkError(error);
                            }
                        }
                    });
        }
    }


    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The toast appears only for the user-info action, but the dialog is hidden and the
        // pending entity dropped for every action.
        if (action == Platform.ACTION_USER_INFOR) {
            ToastUtils.show(activity, activity.getString(R.string.thrid_authorize_error));
        }
        activity.hideDialogLoading();
        pendingEntity = null;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            ToastUtils.show(activity, activity.getString(R.string.thrid_authorize_cancel));
        }
        activity.hideDialogLoading();
        pendingEntity = null;
    }

    private void authorizeWechat(Platform p) {
        // The loading dialog shown here is hidden by onComplete's response handlers, onError or
        // onCancel.
        activity.showDialogLoading();
        if (p.isAuthValid()) {
            // A valid saved account is removed first, so the user authorizes again and fresh
            // profile data comes back.
            p.removeAccount(true);
        }
        p.setPlatformActionListener(this);
        p.SSOSetting(false);
        // The result arrives through the listener registered just above, with the user-info
        // action.
        p.showUser(null);
    }

}

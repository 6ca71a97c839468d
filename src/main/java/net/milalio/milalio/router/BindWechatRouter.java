/*
 * Binds the current account to WeChat through ShareSDK authorization instead of opening a screen,
 * so needInterupt does the work and always returns true while getTargetClass returns null. It
 * stores the context and the user's ThirdParty record, then either starts authorization or routes
 * the registered account through certification. ShareSDK reports back through onComplete, onError
 * or onCancel. onComplete hands the platform user id and profile data to bind, which posts them to
 * UserApi and sets the bound flags on success. The callbacks read mContext, so needInterupt must
 * have run first.
 */
package net.milalio.milalio.router;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.ThirdParty;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;

/**
 * FileName: BindWechatRouter
 * Function: 微信 绑定
 *
 */
public class BindWechatRouter extends BaseMedRouterMapping implements PlatformActionListener {
    public static final String BIND_WECHAT = "/bind/wechat";
    /**
     * Taken from the current user in needInterupt; bind sets its flag after a successful server
     * call.
     */
    private ThirdParty thirdParty;
    /**
     * Used by the ShareSDK callbacks and the response listener for toasts and string lookups.
     */
    private Context mContext;

    public BindWechatRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    protected boolean needInterupt(Context context) {
        mContext = context;
        thirdParty = AccountUtil.getCurrentUser2().getThirdParty();
        // Authorization runs only when isRegistered is false. Otherwise the user is told
        // certification is pending or is sent to certify.
        if (!AccountUtil.isRegistered()) {
            Platform platform;
            try {
                platform = ShareSDK.getPlatform(Wechat.NAME);
            } catch (Exception e) {
                // If the first lookup throws, ShareSDK is initialised and the lookup is tried once
                // more. A second exception is not caught here.
                ShareSdkHelper.init();
                platform = ShareSDK.getPlatform(Wechat.NAME);
            }
            if (platform != null) {
                // An account already marked as bound gets a toast and no new authorization.
                if (thirdParty.getWechat()) {
                    ToastUtils.show(context, "微信已绑定");
                } else {
                    authorize(platform);
                }
            }
        } else {
            if (AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_DEALING) {
                ToastUtils.show(context, context.getString(R.string.settings_bind_when_authenticating, context.getString(R.string.WeChat)));
            } else {
                ActivityNavigator.toCertify(context);
            }
        }
        // Every branch returns true, so this route never proceeds to a target activity.
        return true;
    }

    private void authorize(Platform plat) {

        // A still-valid earlier authorization is removed first, so the flow below starts from a
        // cleared account.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // Results arrive in the listener callbacks below, which act only on ACTION_USER_INFOR.
        plat.showUser(null);
    }

    @Override
    public String getRouterKey() {
        return BIND_WECHAT;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
        // Other actions are ignored, because only the user-info result carries the id and profile
        // map that bind needs.
        if (i == Platform.ACTION_USER_INFOR) {
            PlatformDb db = platform.getDb();
            bind(db.getUserId(), platform, data);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == Platform.ACTION_USER_INFOR) {
            ToastUtils.show(mContext, mContext.getString(R.string.thrid_authorize_error));
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            ToastUtils.show(mContext, mContext.getString(R.string.thrid_authorize_cancel));
        }
    }

    private void bind(String originId, final Platform platform, HashMap<String, Object> data) {
        // These are the source codes sent to the server: Wechat maps to 1, QQ to 2, and any other
        // platform stays 0.
        int source = 0;
        if (platform.getName().equals(Wechat.NAME)) {
            source = 1;
        } else if (platform.getName().equals(QQ.NAME)) {
            source = 2;
        }
        UserApi.getInstance().loginByPlatform(originId, source, data, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response.isSuccess()) {
                    ToastUtils.show(mContext, mContext.getString(R.string.mobile_bind_success));
                    // Any non-Wechat platform, including source 0, takes the QQ branch and is
                    // marked as QQ bound.
                    if (platform.getName().equals(Wechat.NAME)) {
                        AccountUtil.setWechatBound(true);
                        thirdParty.setWechat(true);
                        ToastUtils.show(mContext, mContext.getString(R.string.settings_bind_success_toast, mContext.getString(R.string.WeChat)));
                    } else {
                        AccountUtil.setQqBound(true);
                        thirdParty.setQQ(true);
                        ToastUtils.show(mContext, mContext.getString(R.string.settings_bind_success_toast, mContext.getString(R.string.QQ)));
                    }

                } else {
                    // Server-side failures are reported by response code, and transport failures
                    // go to onErrorResponse.
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
            }
        });
    }
}

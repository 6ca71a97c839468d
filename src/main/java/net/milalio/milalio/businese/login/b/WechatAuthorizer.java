/*
 * Runs WeChat authorization through ShareSDK with a lazily cached platform. It passes on the
 * caller's ssoAuth choice and identifies itself with type 1 in every report the parent class
 * makes.
 */
package net.milalio.milalio.businese.login.b;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 *         微信登录授权器
 */
public class WechatAuthorizer extends ThirdPartyAuthorizer {
    private Platform platform;

    public WechatAuthorizer(){

    }

    public WechatAuthorizer(AuthCallback callback){
        super(callback);
    }

    private Platform getPlatform(){
        if(null == this.platform){
            this.platform = ShareSDK.getPlatform(Wechat.NAME);
        }
        return this.platform;
    }

    @Override
    public void authorize(boolean ssoAuth) {
        Platform platform = getPlatform();
        // The flag is inverted before it is passed: ssoAuth true gives SSOSetting(false). Unlike
        // QqAuthorizer, an existing account is not removed first.
        platform.SSOSetting(!ssoAuth);
        // The listener is set before authorize so the parent's handlers receive this attempt's
        // outcome.
        platform.setPlatformActionListener(this);
        platform.authorize();
    }

    @Override
    public boolean isClientValid2() {
        return getPlatform().isClientValid();
    }

    @Override
    public int getPlatformType() {
        return 1;
    }


}

/*
 * Runs QQ authorization through ShareSDK. It looks up the QQ platform once and caches it, removes
 * any still-valid account before each attempt, and identifies itself with type 2 in the callbacks
 * the parent class makes.
 */
package net.milalio.milalio.businese.login.b;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 *         QQ登录授权器
 */
public class QqAuthorizer extends ThirdPartyAuthorizer {
    private Platform platform;

    public QqAuthorizer() {

    }

    public QqAuthorizer(AuthCallback callback) {
        super(callback);
    }

    /**
     * Lazy lookup: the first call fetches the platform and later calls reuse the cached one.
     */
    private Platform getPlatform() {
        if (null == platform) {
            platform = ShareSDK.getPlatform(QQ.NAME);
        }
        return platform;
    }

    @Override
    public void authorize(boolean ssoAuth) {
        Platform platform = getPlatform();
        // SSOSetting always receives false here, whatever ssoAuth holds.
        platform.SSOSetting(false);

        // A still-valid account is removed first, so each call starts a new authorization.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }

        // The listener must be set before authorize so the parent's onComplete, onError and
        // onCancel receive this attempt's outcome.
        platform.setPlatformActionListener(this);
        platform.authorize();
    }

    @Override
    public boolean isClientValid2() {
        return getPlatform().isClientValid();
    }

    @Override
    public int getPlatformType() {
        return 2;
    }
}

package com.milalio.hybridsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.app.MilalioApp;

/**
 * X5 webview 的 cookie: 把当前会话 (sess, sessName) 写给 H5 与支付页面的域名
 */
public class XfiveWebviewCookie {

    /**
     * Rewrites the session cookies for the web and pay hosts; run at start and whenever the
     * session changes.
     */
    public static void initCookie(Context context) {
        MilalioApp app = MilalioApp.getApplication();
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String host : new String[]{ApiConfig.webHost, ApiConfig.payHost}) {
            if (TextUtils.isEmpty(host)) {
                continue;
            }
            cookieManager.setCookie(host, "sess=" + app.getSesstion());
            cookieManager.setCookie(host, "sessName=" + app.getOrigSesstion());
        }
        CookieSyncManager.getInstance().sync();
    }
}

package com.milalio.hybridsdk.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.milalio.hybridsdk.core.HybridBridge;
import com.milalio.hybridsdk.widget.HybridWebView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A /link URL opens the hybrid page; the page's calls (user info, header, share, back) through window.Hybrid.callNative reach their
 * actions, and answers come back to the page's callback through MED.navigator.AndroidCall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class HybridWebViewActivityTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startServers();
    }

    private HybridWebViewActivity activity;
    private ShadowWebView web;
    private HybridBridge bridge;

    @Before
    public void openLink() throws Exception {
        // a logged-in user, as the login screen leaves one (every route but login needs a session)
        Application app = RuntimeEnvironment.getApplication();
        UserDetailEntity user = new UserDetailEntity();
        user.setId(7);
        user.setName("李医生");
        MilalioApp.getApplication().setCurrentUser(user);
        AccountUtil.saveSession(app, "session-7", "session-7");

        String page = "http://127.0.0.1:" + Integer.getInteger("milalio.server.port", 8090) + "/web/hybrid.html";
        Intent intent = MedRouterHelper.withUrl("milalio://app/link?url=" + Uri.encode(page)).queryTarget().getmIntent(app);
        activity = Robolectric.buildActivity(HybridWebViewActivity.class, intent).setup().get();
        web = shadowOf((WebView) find(activity.getWindow().getDecorView()).getView());
        assertEquals(page, web.getLastLoadedUrl());
        bridge = (HybridBridge) web.getJavascriptInterface(HybridBridge.JS_NAME);
    }

    @Test
    public void linkPageCallsActionsThroughTheBridge() {
        bridge.callNative("getuserinfo", "{}", "onUser");
        ShadowLooper.idleMainLooper();
        String answer = web.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:MED.navigator.AndroidCall('onUser'"));
        // the user's JSON, escaped for the page's string literal: ..."userId":7,"name":"李医生"...
        assertTrue(answer, answer.contains("userId\\u0022\\u003a7\\u002c\\u0022name\\u0022\\u003a\\u0022\\u674e\\u533b\\u751f"));

        assertEquals(View.VISIBLE, activity.getNavigationBar().getVisibility());
        bridge.callNative("showheader", "{\"display\":false}", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.getNavigationBar().getVisibility());

        bridge.callNative("share", "{\"title\":\"病例分享\",\"desc\":\"发热伴皮疹\",\"link\":\"http://127.0.0.1/c/101\"}", null);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("share_dialog"));

        bridge.callNative("back", "{}", null);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alipayFromThePageEndsUnpaid() throws Exception {
        bridge.callNative("paybyalipay", "{\"payInfo\":\"out_trade_no=42&total_fee=0.01\"}", "onPaid");
        // the pay task runs off the main thread; the page hears the failure code, as for a cancelled payment
        assertTrue(AppHost.idleUntil(() -> web.getLastLoadedUrl().contains("onPaid"), 10000));
        assertEquals("javascript:MED.navigator.AndroidCall('onPaid','-1000 ')", web.getLastLoadedUrl());
    }

    private static HybridWebView find(View view) {
        if (view instanceof HybridWebView) {
            return (HybridWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HybridWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

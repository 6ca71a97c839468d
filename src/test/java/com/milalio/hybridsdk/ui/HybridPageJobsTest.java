/*
 * Robolectric tests open a hybrid page through the program's /link route and call the native
 * bridge object directly, as the page's script would. Each test then checks the answer the
 * activity writes back as a javascript: url. openLinkPage must run first in every test: it logs
 * in, opens the page served by the local servers, and captures the WebView's shadow and the
 * bridge. Screens started for a result are awaited with startedForResult and then answered through
 * Gallery.pick or receiveResult. Every wait goes through AppHost.idleUntil with a millisecond
 * limit.
 */
package com.milalio.hybridsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.milalio.hybridsdk.core.HybridBridge;
import com.milalio.hybridsdk.widget.HybridWebView;
import com.milalio.hybridsdk.widget.InputWidget;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.Gallery;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.common.zxing.activity.CaptureActivity;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.widget.photoPickerView.PhotoPickerActivity;
import net.milalio.milalio.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A /link page opened from the program's start asks for an upload, a QR scan, the reward sheet, a share and a
 * WeChat payment through window.Hybrid.callNative, and hears the answers through MED.navigator.AndroidCall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class HybridPageJobsTest {

    /**
     * The local servers start once for the whole class.
     */
    @BeforeClass
    public static void host() throws Exception {
        AppHost.startServers();
    }

    private HybridWebViewActivity page;
    private ShadowWebView web;
    private HybridBridge bridge;

    private void openLinkPage() throws Exception {
        ProgramSteps.startLoggedIn();
        // The port comes from a system property, or 8090 when it is unset.
        String url = "http://127.0.0.1:" + Integer.getInteger("milalio.server.port", 8090) + "/web/hybrid.html";
        page = (HybridWebViewActivity) ProgramSteps.open(ProgramSteps.openUrl("/link?url=" + Uri.encode(url)));
        // The bridge is looked up under the name it was added to the WebView with, so the calls
        // below reach native code without running any script.
        web = shadowOf((WebView) find(page.getWindow().getDecorView(), HybridWebView.class).getView());
        bridge = (HybridBridge) web.getJavascriptInterface(HybridBridge.JS_NAME);
    }

    /** The screen the page started for a result, once it is the last started (left there for Gallery.pick). */
    private ShadowActivity.IntentForResult startedForResult(Class<? extends Activity> screen) throws Exception {
        // A one-element array lets the lambda hand back the intent it last saw.
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        AppHost.idleUntil(() -> {
            next[0] = shadowOf(page).peekNextStartedActivityForResult();
            return next[0] != null && screen.getName().equals(next[0].intent.getComponent().getClassName());
        }, 5000);
        // If nothing was started, the failure message is the screen's class name.
        assertNotNull(screen.getName(), next[0]);
        return next[0];
    }

    private boolean answered(String callback) {
        // Only the most recent load is checked, and only for the callback name given as the first
        // argument.
        return web.getLastLoadedUrl().startsWith("javascript:MED.navigator.AndroidCall('" + callback + "'");
    }

    @Test
    public void uploadImagePicksTwoPhotosAndAnswersTheirIdsAndUrls() throws Exception {
        openLinkPage();
        // The arguments are the action, its JSON parameters, and the callback name that the answer
        // uses.
        bridge.callNative("uploadimage", "{\"count\":2,\"bucket\":\"media\"}", "onUploaded");
        ShadowActivity.IntentForResult pick = startedForResult(PhotoPickerActivity.class);
        // The count sent by the page becomes the picker's limit.
        assertEquals(2, pick.intent.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        // the user picks two photos in the system's picker
        Gallery.pick(page, Gallery.photo("a", Color.RED), Gallery.photo("b", Color.BLUE));
        // Waits up to 15 seconds for the answer naming onUploaded.
        assertTrue(AppHost.idleUntil(() -> answered("onUploaded"), 15000));
        // {"fileIds":[..],"fileUrls":[..]}, escaped for the page's string literal
        String escaped = web.getLastLoadedUrl().replaceAll("^.*?','|[ ]'\\)$", "");
        // The regex strips everything through "','" and the trailing " ')", leaving escaped JSON.
        // Wrapping that in quotes and reading it as a JSON string unescapes it before it is parsed
        // as an object.
        JSONObject files = new JSONObject((String) new JSONTokener("\"" + escaped + "\"").nextValue());
        assertEquals(2, files.getJSONArray("fileIds").length());
        assertEquals(2, files.getJSONArray("fileUrls").length());
        // The second url points at the local server.
        assertTrue(files.toString(), files.getJSONArray("fileUrls").getString(1).startsWith("http://127.0.0.1:"));
    }

    @Test
    public void keyboardTextReachesThePageWhenItsPhotoFailsToUpload() throws Exception {
        openLinkPage();
        // Asks for the input dialog with a photo row (hasImg) limited to one photo.
        bridge.callNative("showkeyboard", "{\"hasImg\":1,\"count\":1,\"bucket\":\"media\"}", "onTyped");
        // Runs the queued main-thread work, so the dialog fragment is added and shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment input = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("hybrid_input");
        View root = input.getDialog().getWindow().getDecorView();
        // Measuring and laying out the dialog by hand at 1080 px wide gives the recycler its
        // children, so child 0, the add-photo cell, exists to click.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        InputWidget widget = find(root, InputWidget.class);
        // a photo picked through the add-photo cell; the file storage cannot be reached, so its upload fails
        widget.getImageRecyclerView().getChildAt(0).performClick();
        Gallery.pick(page, Gallery.photo("c", Color.GREEN));
        // Set after the pick, so the upload that follows cannot reach the storage.
        ApiConfig.uploadHost = "127.0.0.1:1";
        widget.getEditText().setText("术后第三天复查");
        root.findViewById(R.id.tv_send).performClick();
        assertTrue(AppHost.idleUntil(() -> answered("onTyped"), 15000));
        String escaped = web.getLastLoadedUrl().replaceAll("^.*?','|[ ]'\\)$", "");
        JSONObject typed = new JSONObject((String) new JSONTokener("\"" + escaped + "\"").nextValue());
        // The typed text still arrives as content even though the photo upload failed.
        assertEquals("术后第三天复查", typed.getString("content"));
    }

    @Test
    public void openQrCodeOpensTheScannerAndAnswersItsResult() throws Exception {
        openLinkPage();
        bridge.callNative("openqrcode", "{}", "onScanned");
        ShadowActivity.IntentForResult scan = startedForResult(CaptureActivity.class);
        // the scanner reads a code and returns its text, as it does when started for a result
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "milalio-42"));
        // The scanned text is the second argument, followed by a space inside the quotes.
        assertEquals("javascript:MED.navigator.AndroidCall('onScanned','milalio-42 ')", web.getLastLoadedUrl());
    }

    @Test
    public void rewardOpensTheRewardSheet() throws Exception {
        openLinkPage();
        // type and dataId are sent as strings.
        bridge.callNative("reward", "{\"type\":\"1\",\"dataId\":\"101\"}", "onRewarded");
        // The sheet is found by its fragment tag, and ll_1 shows that its layout was inflated.
        AppHost.idleUntil(() -> page.getSupportFragmentManager().findFragmentByTag("admire") != null, 5000);
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("admire");
        assertNotNull(sheet);
        assertTrue(sheet.getDialog().isShowing());
        assertNotNull(sheet.getView().findViewById(R.id.ll_1));
    }

    @Test
    public void shareReportsToThePagesOwnListener() throws Exception {
        openLinkPage();
        // Puts a WeChat package in the package manager before either share runs.
        installWeChat();
        // an earlier page shared to WeChat with its own listener
        final List<String> earlier = new ArrayList<>();
        ShareContentParams before = new ShareContentParams();
        before.setTitle("病例分享");
        before.setTargetUrl("http://127.0.0.1/casem/101");
        // A share made outside the page, with its own listener, started before the page's share.
        ShareSdkHelper.share(Wechat.NAME, before, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                earlier.add("complete");
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                earlier.add("error");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                earlier.add("cancel");
            }
        });
        // In this setup the earlier share has already completed once.
        assertEquals("[complete]", earlier.toString());
        // Cleared so that the latest toast below can only come from the page's share.
        ShadowToast.reset();
        // There is no callback name, so the result shows only as a toast.
        bridge.callNative("share", "{\"title\":\"活动\",\"desc\":\"春季活动\",\"link\":\"http://127.0.0.1/a/1\",\"types\":[\"wechat\"]}", null);
        AppHost.idleUntil(() -> page.getSupportFragmentManager().findFragmentByTag("share_dialog") != null, 5000);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share_dialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        // Waits for the WeChat entry, matched by its label text, then clicks the view holding that
        // label.
        AppHost.idleUntil(() -> findText(root, page.getString(R.string.wetchat_share)) != null, 5000);
        ((View) findText(root, page.getString(R.string.wetchat_share)).getParent()).performClick();
        // the page's own listener hears it (its success toast); the earlier page's hears nothing more
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Still a single entry: the earlier listener did not receive this share's result.
        assertEquals("[complete]", earlier.toString());
    }

    @Test
    public void weChatPayResultReachesThePage() throws Exception {
        openLinkPage();
        installWeChat();
        // A made-up order whose fields are all strings.
        String order = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\","
                + "\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"}";
        // JSONObject.quote turns the order into a JSON string inside payInfo, so it is sent
        // double-encoded.
        bridge.callNative("paybywxpay", "{\"payInfo\":" + JSONObject.quote(order) + "}", "onWxPaid");
        // Runs the queued main-thread work that the pay call posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // WeChat answers the payment by opening the app's pay entry with the result
        PayResp resp = new PayResp();
        // errCode 0 is what the page receives in the answer checked below.
        resp.errCode = 0;
        resp.prepayId = "pp1";
        Bundle extras = new Bundle();
        // toBundle writes the response fields as extras, the form in which the entry activity
        // reads them back.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx1";
        // The intent targets the app's pay entry and carries the response extras together with the
        // message extras WeChat sends with it.
        Intent result = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup runs the activity through create, start and resume. The entry handles the result
        // and finishes itself, as the next assert checks.
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
        assertTrue(entry.isFinishing());
        assertTrue(AppHost.idleUntil(() -> answered("onWxPaid"), 5000));
        assertEquals("javascript:MED.navigator.AndroidCall('onWxPaid','0 ')", web.getLastLoadedUrl());
    }

    /**
     * A depth-first search for the first TextView whose text matches exactly; returns null if
     * there is none.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A depth-first search that returns the view itself or its first descendant of the given type,
     * or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** WeChat as installed on a phone: its package, signed with the certificate that WeChat's SDK checks, and its SDK level. */
    private static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERTIFICATE)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        // Uses the same Build.SDK_INT as the result intent's sdkVersion extra, so the two levels
        // match.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        // Installed in the shadow package manager, where package lookups in this test's
        // application find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /**
     * The hex characters of the certificate's encoded bytes, the form that Signature(String)
     * takes.
     */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}

/*
 * Receives JavaScript calls from one web page and turns each call into a native action. A static
 * table maps lower-cased tagnames to HybridAction subclasses. callNative looks up the class on the
 * JavaScript thread, then posts to the main looper, where a fresh instance runs onAction with the
 * context and this page's hybrid id. Actions answer the page on their own, so callNative returns
 * nothing and failures are only logged.
 */
package com.milalio.hybridsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.milalio.hybridsdk.action.*;
import com.qpdstudio.logger.util.LogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 页面调用原生的入口, 注入为 window.Hybrid:
 * Hybrid.callNative(tagname, JSON.stringify(param), callback)。
 * 动作的回答经 MED.navigator.AndroidCall(callback, data) 回到页面 (见 PayJsInterface.doCallBack)。
 */
public class HybridBridge {
    public static final String JS_NAME = "Hybrid";
    private static final String TAG = HybridBridge.class.getSimpleName();
    /**
     * Keys must be lower case, because callNative lower-cases the incoming tagname before the
     * lookup; a key with capitals could never match. The map is filled once in the static block
     * and only read afterwards.
     */
    private static final Map<String, Class<? extends HybridAction>> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("get", HybridActionAjaxGet.class);
        ACTIONS.put("post", HybridActionAjaxPost.class);
        ACTIONS.put("paybyalipay", HybridActionAliPay.class);
        ACTIONS.put("audio", HybridActionAudio.class);
        ACTIONS.put("back", HybridActionBack.class);
        ACTIONS.put("badgeshare", HybridActionBadgeShare.class);
        ACTIONS.put("checkversion", HybridActionCheckVersion.class);
        ACTIONS.put("closecache", HybridActionCloseCache.class);
        ACTIONS.put("collect", HybridActionCollect.class);
        ACTIONS.put("addtoclipboard", HybridActionCopy.class);
        ACTIONS.put("getdevicenum", HybridActionDevice.class);
        ACTIONS.put("gallery", HybridActionGallery.class);
        ACTIONS.put("getdevinfo", HybridActionGetDevInfo.class);
        ACTIONS.put("getuserinfo", HybridActionGetUserInfo.class);
        ACTIONS.put("inject", HybridActionInject.class);
        ACTIONS.put("location", HybridActionLocation.class);
        ACTIONS.put("login", HybridActionLogin.class);
        ACTIONS.put("msgcount", HybridActionMsgCount.class);
        ACTIONS.put("networktype", HybridActionNetworkType.class);
        ACTIONS.put("oldpay", HybridActionOldPay.class);
        ACTIONS.put("onmsgreceived", HybridActionOnMsgReceived.class);
        ACTIONS.put("openlink", HybridActionOpenLink.class);
        ACTIONS.put("paycallback", HybridActionPayCallback.class);
        ACTIONS.put("pop", HybridActionPop.class);
        ACTIONS.put("activitypopup", HybridActionPopup.class);
        ACTIONS.put("prescription", HybridActionPrescription.class);
        ACTIONS.put("refresh", HybridActionRefresh.class);
        ACTIONS.put("reward", HybridActionReward.class);
        ACTIONS.put("setsharedata", HybridActionSetShareData.class);
        ACTIONS.put("share", HybridActionShare.class);
        ACTIONS.put("shareuserpage", HybridActionShareUserPage.class);
        ACTIONS.put("showheader", HybridActionShowHeader.class);
        ACTIONS.put("showkeyboard", HybridActionShowKeyboard.class);
        ACTIONS.put("showloading", HybridActionShowLoading.class);
        ACTIONS.put("updateheader", HybridActionUpdateHeader.class);
        ACTIONS.put("uploadimage", HybridActionUpload.class);
        ACTIONS.put("paybywxpay", HybridActionWXPay.class);
        ACTIONS.put("webviewhide", HybridActionWebViewHide.class);
        ACTIONS.put("webviewshow", HybridActionWebViewShow.class);
        ACTIONS.put("wechatlogin", HybridActionWechatLogin.class);
        ACTIONS.put("wenzafinish", HybridActionWenZAFinish.class);
        ACTIONS.put("screenshot", HybridActionedScreenshot.class);
        ACTIONS.put("openqrcode", HybridOpenQrCodeAction.class);
        ACTIONS.put("readaward", HybridReadAwardAction.class);
        ACTIONS.put("videoplay", HybridVideoPlayAction.class);
    }

    private final Context mContext;
    /**
     * Identifies the page that owns this bridge. HybridWebViewActivity passes its web view's
     * hashCode and ignores events whose id differs.
     */
    private final int mHybridId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public HybridBridge(Context context, int hybridId) {
        mContext = context;
        mHybridId = hybridId;
    }

    /**
     * Runs the action named by tagname (case-insensitive) on the main thread. An unknown tagname
     * is logged and dropped.
     */
    @JavascriptInterface
    public void callNative(final String tagname, final String param, final String callback) {
        final Class<? extends HybridAction> actionClass =
                tagname == null ? null : ACTIONS.get(tagname.toLowerCase(Locale.US));
        // An unknown or null tagname returns before anything is posted, so the page's callback is
        // never called.
        if (actionClass == null) {
            LogUtil.i(TAG, "no hybrid action for tagname = %s", tagname);
            return;
        }
        // Posting lets callNative return to JavaScript at once. The action runs later on the UI
        // thread, after any actions posted earlier.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new action for every call: some keep state until their answer is posted.
                    actionClass.newInstance().onAction(mContext, mHybridId, param, callback);
                } catch (Exception e) {
                    // newInstance needs an accessible no-argument constructor. A missing one lands
                    // here, as does any exception from onAction, and the page then gets no answer.
                    LogUtil.i(TAG, "hybrid action %s failed", tagname);
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Exposes native actions to JavaScript in the WebView given at construction: opening routed pages,
 * sending mail, vibrating, and starting Alipay or WeChat payments. Payment results travel two
 * ways. doCallBack calls a JavaScript function in that WebView with the page's callback name and a
 * result code, and EventBusUtils posts sticky event code 1400 or 1401 for native listeners. The
 * activity given at construction is the context for routing, mail, vibration and payment, and
 * payCallBack finishes it. destroy clears it and cancels any pay manager created so far.
 */
package com.milalio.hybridsdk.core;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.heaven7.core.util.Logger;
import com.heaven7.core.util.MainWorker;
import com.tencent.smtt.sdk.WebView;

import net.milalio.milalio.businese.settings.JsInterfaceImpl;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.thirdsdk.pay.AliPayManager;
import net.milalio.milalio.thirdsdk.pay.WeChatPayManager;
import net.milalio.milalio.thirdsdk.wxentry.task.PayManagerLocator;
import net.milalio.milalio.utils.IntentUtils;
import net.milalio.milalio.utils.LogUtils;

/**
 * 直接特定于webview 的js 方法
 */
public class PayJsInterface {

    static final boolean sDebug = true;
    private static final String TAG = JsInterfaceImpl.class.getSimpleName();
    private Activity mActivity;
    private WebView webView;
    private WeChatPayManager mWetchatPayHelper;
    private AliPayManager mAliPayHelper;

    /**
     * Codes returned to JavaScript by the int methods: SUCCESS is 0 and FAILED is 1.
     */
    private static final int SUCCESS = 0;
    private static final int FAILED = 1;

    public PayJsInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
    }

    /**
     * Resolves url through MedRouterHelper to an Intent marked isFromLink. When routing yields no
     * explicit component it asks the router to navigate instead; otherwise it starts the activity
     * directly. Returns SUCCESS unless launching throws, for example when no activity matches,
     * which gives FAILED. Exceptions while building the intent, before the try, reach the caller.
     */
    @JavascriptInterface
    public int medOpen(String url) {
        int result = FAILED;
        Logger.i(TAG, "url:" + url);
        Intent intent = new Intent();
        intent = MedRouterHelper.withUrl(url).queryTarget().getmIntent(mActivity);
        intent.putExtra("isFromLink", true);
        try {
            if (intent.getComponent() == null) {
                MedRouterHelper.withUrl(url).queryTarget().navigation(mActivity);
            } else {
                mActivity.startActivity(intent);
            }
            result = SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only logs url and returns SUCCESS; title, content and picUrl are not read.
     */
    @JavascriptInterface
    public int medSetShareData(String title, String content, String url, String picUrl) {

        int result = SUCCESS;
        LogUtils.i(TAG, "medSetShareData url:" + url);
        return result;
    }

    /**
     * Like medSetShareData, it only logs url and returns SUCCESS.
     */
    @JavascriptInterface
    public int medShare(String title, String content, String url, String picUrl) {

        int result = SUCCESS;
        LogUtils.i(TAG, "medShare url:" + url);
        return result;
    }

    /**
     * A null or empty url is ignored; otherwise it goes to IntentUtils.sendMail with the activity.
     */
    @JavascriptInterface
    public void medSendMail(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IntentUtils.sendMail(mActivity, url);
    }

    @JavascriptInterface
    public void medAlert(final String text, final int type) {
    }

    @JavascriptInterface
    public void jumpToDocDetail(String url) {
    }

    @JavascriptInterface
    public void jumpToDocSearchResult(String word) {
    }

    /**
     * A duration of 0 becomes 500 ms; any other value, negatives included, goes to the Vibrator
     * unchanged.
     */
    @JavascriptInterface
    public void navigatorVibrate(long milliseconds) {
        if (milliseconds == 0) {
            milliseconds = 500;
        }
        ((Vibrator) mActivity
                .getSystemService(Service.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    static final class AlertType {
        public static final int SYSTEM = 1;
        public static final int COPY_WEIXIN_NUMBER = 10;
        public static final int CERTIFY = 11;
    }

    /**
     * Maps the page's result. 1 posts the sticky code 1400 and 2 posts 1401, each through
     * MainWorker, and both then finish the activity. 3 finishes without an event, and any other
     * value does nothing. finish() is called right away, not after the posted event runs.
     */
    @JavascriptInterface
    public void payCallBack(int payType) {
        switch (payType) {
            case 1:
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        // pay success event
                        EventBusUtils.postSticky(1400);
                    }
                });
                mActivity.finish();
                break;
            case 2:
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        // pay failed event
                        EventBusUtils.postSticky(1401);
                    }
                });
                mActivity.finish();
                break;
            case 3:
                mActivity.finish();
                break;
        }

    }

    /**
     * Starts an Alipay payment with a fresh manager kept in mAliPayHelper so destroy can cancel
     * it. Each outcome calls the page's callBack with a fixed code: -1000 on error, 9000 on
     * success, 8000 when the result is indeterminate. It then posts an event, and the
     * indeterminate case posts 1400, the same as success.
     */
    @JavascriptInterface
    public void payByAliPay(final String orderInfo, final String callBack) {
        mAliPayHelper = new AliPayManager();
        mAliPayHelper.pay(mActivity, orderInfo, new AliPayManager.AliPayCallback() {

            @Override
            public void onError(String cause) {
                PayJsInterface.doCallBack(webView, callBack, "-1000");
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtils.postSticky(1401);
                    }
                });
            }

            @Override
            public void onPaySuccess(String code, String msg) {
                PayJsInterface.doCallBack(webView, callBack, "9000");
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtils.postSticky(1400);
                    }
                });
            }

            @Override
            public void onPayIndeterminate(String code, String msg) {
                PayJsInterface.doCallBack(webView, callBack, "8000");
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtils.postSticky(1400);
                    }
                });
            }
        });
    }

    /**
     * Starts a WeChat payment with the manager from PayManagerLocator, kept for destroy. The page
     * callback gets -6 on error, the errCode as text on a response, and -5 when WeChat is not
     * supported. Events follow errCode, so 0 posts 1400 and any other value posts 1401.
     */
    @JavascriptInterface
    public void payByWxPay(final String payInfo, final String callBack) {
        mWetchatPayHelper = PayManagerLocator.getPayManager(mActivity);
        mWetchatPayHelper
                .pay(mActivity, payInfo, new WeChatPayManager.WeChatPayCallback() {
                    @Override
                    public void onError(String cause) {
                        PayJsInterface
                                .doCallBack(webView, callBack, String.valueOf(
                                        -6));
                        MainWorker.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBusUtils.postSticky(1401);
                            }
                        });

                    }

                    @Override
                    public void onResponse(final int errCode, String message) {
                        PayJsInterface.doCallBack(webView, callBack, String.valueOf(errCode));
                        MainWorker.post(new Runnable() {
                            @Override
                            public void run() {
                                if (errCode == 0) {
                                    EventBusUtils.postSticky(1400);
                                } else {
                                    EventBusUtils.postSticky(1401);
                                }
                            }
                        });
                    }

                    @Override
                    public void onWexinNotSupport() {
                        // Here the page callback also runs inside the posted runnable, unlike the
                        // other branches, which call it directly from the pay callback.
                        MainWorker.post(new Runnable() {
                            @Override
                            public void run() {
                                PayJsInterface
                                        .doCallBack(webView, callBack, String.valueOf(
                                                -5));
                                EventBusUtils.postSticky(1401);
                            }
                        });
                    }
                });
    }

    /**
     * Calls MED.navigator.AndroidCall in the page by loading a javascript: URL, passing the method
     * name and result as single-quoted string literals. Both are escaped first, so a quote or
     * backslash in them cannot end the literal.
     */
    public static void doCallBack(WebView webView, String methodName, String result) {
        webView.loadUrl("javascript:MED.navigator.AndroidCall('" + escapeJsString(methodName)
                + "','" + escapeJsString(result) + " '"
                + ")");
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '.' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Drops the activity reference and cancels whichever pay managers exist; each manager field
     * stays null until its pay method has run, which the null checks cover.
     */
    public void destroy() {
        if (mActivity != null) {
            mActivity = null;
        }
        if (mWetchatPayHelper != null) {
            mWetchatPayHelper.cancel();
        }
        if (mAliPayHelper != null) {
            mAliPayHelper.cancel();
        }
    }
}

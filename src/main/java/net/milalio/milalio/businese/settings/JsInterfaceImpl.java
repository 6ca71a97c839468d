/*
 * Exposes native features to JavaScript in the app's web view through @JavascriptInterface
 * methods, all acting on the WebPagerActivity and WebView given to the constructor. Page scripts
 * can open routed links, read login state or the session, set or trigger sharing, show dialogs,
 * vibrate, save a screenshot and start payments. Results go back either as a return value or later
 * through doCallBack, which loads a javascript: URL that calls MED.navigator.AndroidCall with the
 * page's callback id. Payment and reward outcomes are also sent as sticky EventBus events posted
 * through MainWorker. Call destroy at the end of the page's life: it drops the activity and
 * cancels any payment manager created so far.
 */
package net.milalio.milalio.businese.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.heaven7.core.util.Logger;
import com.heaven7.core.util.MainWorker;
import com.milalio.hybridsdk.param.HybridParamComment;
import com.milalio.hybridsdk.param.HybridParamReward;
import com.tencent.smtt.sdk.WebView;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.thirdsdk.pay.AliPayManager;
import net.milalio.milalio.thirdsdk.pay.WeChatPayManager;
import net.milalio.milalio.thirdsdk.wxentry.task.PayManagerLocator;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.utils.IntentUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class JsInterfaceImpl {
    static final boolean sDebug = true;
    private static final String TAG = JsInterfaceImpl.class.getSimpleName();
    private static final int SUCCESS = 0;
    private static final int FAILED = 1;
    private WebPagerActivity mActivity;
    private WebView webView;
    /**
     * Set only when payByWxPay runs and kept so destroy can cancel that payment; mAliPayHelper
     * works the same way for payByAliPay.
     */
    private WeChatPayManager mWetchatPayHelper;
    private AliPayManager mAliPayHelper;

    public JsInterfaceImpl(WebPagerActivity activity, WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
    }

    /**
     * Returns 0 when the link was opened and 1 when either way of opening it threw.
     */
    @JavascriptInterface
    public int medOpen(String callback) {
        Logger.i(TAG, "url:" + callback);
        int statusCode = 0;
        Intent intent = new Intent();
        // The router resolves the URL to an Intent; the isFromLink extra marks the start as coming
        // from a web link.
        intent = MedRouterHelper.withUrl(callback).queryTarget().getmIntent(mActivity);
        intent.putExtra("isFromLink", true);
        try {
            // With no resolved component the Intent cannot be started directly, so the router's
            // own navigation is used instead.
            if (null == intent.getComponent()) {
                MedRouterHelper.withUrl(callback).queryTarget().navigation(mActivity);
            } else {
                mActivity.startActivity(intent);
            }

        } catch (Exception e) {
            statusCode = 1;
            e.printStackTrace();
        }
        return statusCode;
    }

    /**
     * With flag true, returns the login state as a code string: "0" for a new visitor, "10" when
     * the user's surgeon status is 2, and "1" otherwise. With flag false, returns the session
     * string. Pages from any other host get "-1".
     */
    @JavascriptInterface
    public String medGetSess(boolean flag) {
        String resultStr;
        String url = webView.getUrl();
        // only pages served from the app's own hosts may read the session
        String host = Uri.parse(url).getHost();
        // A host passes only if it equals one of the two domains or ends with "." plus that
        // domain. So "a.clinicportal.example" passes, but "xclinicportal.example" fails because of
        // the leading dot. A URL with no host fails at the null check.
        if (host == null || (!host.equals("clinicportal.example") && !host.endsWith(".clinicportal.example")
                && !host.equals("clinicportal-net.example") && !host.endsWith(".clinicportal-net.example"))) {
            resultStr = "-1";
        } else {
            if (flag) {
                switch (AccountUtil.getUserType(mActivity)) {
                    case NEW_VISITOR:
                        resultStr = "0";
                        break;
                    default:
                        // Reached for every user type other than NEW_VISITOR. A null
                        // additional-info entity falls through to "1".
                        UserAddInfoEntity userAddInfoEntity = AccountUtil.getCurrentUser2().getAddtionalInfo();
                        if (userAddInfoEntity != null && 2 == userAddInfoEntity.getSurgeonStatus()) {
                            resultStr = "10";
                        } else {
                            resultStr = "1";
                        }
                }
            } else {
                resultStr = MilalioApp.getApplication().getSesstion();
            }
        }
        return resultStr;
    }

    /**
     * Only stores the share data on the activity, while medShare shares at once. Both always
     * return 0. Note the activity takes the image URL before the page URL.
     */
    @JavascriptInterface
    public int medSetShareData(String title, String desc, String url, String imgUrl) {
        int statusCode = 0;
        LogUtils.i(TAG, "medSetShareData url:" + url);
        mActivity.setShareParams(title, desc, imgUrl, url);
        return statusCode;
    }

    @JavascriptInterface
    public int medShare(String title, String desc, String url, String imgUrl) {
        int statusCode = 0;
        LogUtils.i(TAG, "medShare url:" + url);
        mActivity.shareNow(title, desc, imgUrl, url);
        return statusCode;
    }

    @JavascriptInterface
    public void medSendMail(String email) {
        if (!TextUtils.isEmpty(email)) {
            IntentUtils.sendMail(mActivity, email);
        }
    }

    @JavascriptInterface
    public void medAlert(String msg, int status) {
        // Status 10 shows the WeChat dialog, 1 shows a plain alert and 11 opens the login page.
        // Any other status does nothing.
        if (10 == status) {
            mActivity.showWechatCnplDialog(msg);
        } else if (1 == status) {
            mActivity.showAlertDialog(msg);
        } else if (11 == status) {
            mActivity.showLoginPage();
        }
    }

    @JavascriptInterface
    public void medScreenshot() {
        LogUtils.v(TAG, "method medScreenshot call");
        if (webView != null) {
            // The view is saved through the application context, not the activity.
            BitmapUtil.saveViewAsImage(webView.getContext().getApplicationContext(), webView, true);
        }
    }

    @JavascriptInterface
    public void jumpToDocDetail(String userId) {
        Logger.i(TAG, "jumpToDocDetail", "uri = " + userId);
    }

    @JavascriptInterface
    public void jumpToDocSearchResult(final String keyword) {
        // The keyword is parsed as a Uri only for logging; openSearchResult gets the raw string.
        Uri uri = Uri.parse(keyword);
        Logger.i(TAG, "uri = " + uri.toString());
        Logger.i(TAG, "schema = " + uri.getScheme());
        mActivity.openSearchResult(keyword);
    }

    @JavascriptInterface
    public void navigatorImageAlbum(final String callback) {
        mActivity.openPhotoPicker(callback);
    }

    /**
     * Opens the same photo picker as navigatorImageAlbum with the page callback, so album and
     * camera requests are handled alike here.
     */
    @JavascriptInterface
    public void navigatorImageCamera(final String callback) {
        mActivity.openPhotoPicker(callback);
    }

    @JavascriptInterface
    public void navigatorVibrate(long time) {

        // Zero means "use the default", so a call with 0 vibrates for 500 ms.
        if (time == 0) {
            time = 500;
        }
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(mActivity.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }

    /**
     * strs holds the message in [0], an optional title in [1], the positive label in [2] and the
     * negative label in [3]. At least one element is required because strs[0] is always read.
     */
    @JavascriptInterface
    public void navigatorNotificationDialog(String[] strs, final String callback) {

        final MLAlertDialogFragment messageDialog = MLAlertDialogFragment.newInstance();
        if (strs.length > 1 && !TextUtils.isEmpty(strs[1])) {
            messageDialog.setTitle(strs[1]);
        }

        if (!TextUtils.isEmpty(strs[0])) {
            messageDialog.setMessage(strs[0]);
        }

        // With exactly 3 entries there is only a positive button. With 4 or more there are both
        // buttons. With fewer than 3 the dialog has no buttons.
        if (strs.length == 3) {
            messageDialog.setPositiveButton(strs[2], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageDialog.dismiss();
                    // The positive button reports "0 " and the negative one reports "1 ", in the
                    // same quoted, space-padded form that doCallBack builds.
                    webView.loadUrl("javascript:MED.navigator.AndroidCall('" + callback + "'," + "'0 '" + ")");
                }
            });
        } else if (strs.length > 3) {
            messageDialog.setPositiveButton(strs[2], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageDialog.dismiss();
                    webView.loadUrl("javascript:MED.navigator.AndroidCall('" + callback + "'," + "'0 '" + ")");
                }
            });

            messageDialog.setNegativeButton(strs[3], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageDialog.dismiss();
                    webView.loadUrl("javascript:MED.navigator.AndroidCall('" + callback + "'," + "'1 '" + ")");
                }
            });
        }
        messageDialog.show(mActivity.getSupportFragmentManager(), "dialog_system_alert");

    }

    @JavascriptInterface
    public void payCallBack(int resultCode) {
        switch (resultCode) {
            case 1:
                // The event is queued through MainWorker while finish runs right away, so the page
                // may already be finishing when the event is posted.
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtils.postSticky(1400);
                    }
                });
                mActivity.finish();
                break;
            case 2:
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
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

    @JavascriptInterface
    public void payByAliPay(final String orderInfo, final String callbackId) {
        // A new manager is made for each payment and stored so destroy can cancel the latest one.
        mAliPayHelper = new AliPayManager();
        mAliPayHelper.pay(mActivity, orderInfo, new AliPayManager.AliPayCallback() {
            @Override
            public void onError(String errMsg) {
                // Error reports "-1000" and posts 1401. Success reports "9000" and posts 1400. An
                // indeterminate result reports "8000" and also posts 1400.
                doCallBack(webView, callbackId, "-1000");
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtils.postSticky(1401);
                    }
                });
            }

            @Override
            public void onPaySuccess(String resultInfo, String memo) {
                doCallBack(webView, callbackId, "9000");
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtils.postSticky(1400);
                    }
                });
            }

            @Override
            public void onPayIndeterminate(String resultStatus, String memo) {
                doCallBack(webView, callbackId, "8000");
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtils.postSticky(1400);//返回成功.
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void medReward(String id, String source, String callback) {
        // Maps id to type and source to dataId. The web view's hash code tags the event with the
        // view that asked.
        final HybridParamReward param = new HybridParamReward();
        param.type = id;
        param.dataId = source;
        param.callback = callback;
        param.id = webView.hashCode();
        MainWorker.post(new Runnable() {
            @Override
            public void run() {
                EventBusUtils.postSticky(param);
            }
        });
    }

    @JavascriptInterface
    public void medComment(String info, String callback) {
        // Only the callback and the web view's hash code go into the event; the info argument is
        // not used.
        final HybridParamComment param = new HybridParamComment();
        param.callback = callback;
        param.id = webView.hashCode();
        MainWorker.post(new Runnable() {
            @Override
            public void run() {
                EventBusUtils.postSticky(param);
            }
        });
    }

    @JavascriptInterface
    public void payByWxPay(final String orderInfo, final String callbackId) {
        mWetchatPayHelper = PayManagerLocator.getPayManager(mActivity);
        mWetchatPayHelper.pay(mActivity, orderInfo, new WeChatPayManager.WeChatPayCallback() {
            @Override
            public void onError(String errMsg) {
                // Error reports "-6" and posts 1401.
                doCallBack(webView, callbackId, String.valueOf(-6));
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtils.postSticky(1401);
                    }
                });
            }

            @Override
            public void onResponse(final int code, String message) {
                // The WeChat result code is passed on as is. Code 0 posts 1400 and any other code
                // posts 1401.
                doCallBack(webView, callbackId, String.valueOf(code));
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            EventBusUtils.postSticky(1400);
                        } else {
                            EventBusUtils.postSticky(1401);
                        }
                    }
                });

            }

            @Override
            public void onWexinNotSupport() {
                MainWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other outcomes, this callback to the page runs inside the
                        // MainWorker task together with the 1401 event.
                        doCallBack(webView, callbackId, String.valueOf(-5));
                        EventBusUtils.postSticky(1401);
                    }
                });
            }
        });

    }

    /**
     * Builds a javascript: URL for the page's callback. For example, callbackId "cb1" and result
     * "9000" load javascript:MED.navigator.AndroidCall('cb1','9000 '). Note the space added after
     * the result.
     */
    public static void doCallBack(WebView webView, String callbackId, String result) {
        webView.loadUrl("javascript:MED.navigator.AndroidCall('" + callbackId + "'," + "'" + result + " '" + ")");
    }


    /**
     * Clears the activity reference and cancels whichever payment managers were created. The
     * webView reference is kept.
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

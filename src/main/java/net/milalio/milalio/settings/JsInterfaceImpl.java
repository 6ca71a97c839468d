/*
 * Serves as the bridge object that page scripts in a WebView call into. Each @JavascriptInterface
 * method turns a page request into a WebPagerActivity action, a NavigatorApi sensor or location
 * request, a dialog, a vibration or a payment. Results reach the page through doCallBack, which
 * builds a javascript: URL calling MED.navigator.AndroidCall with an escaped name and data. The
 * activity and webView are fixed at construction. destroy drops the activity reference and cancels
 * any payment manager created so far.
 */
package net.milalio.milalio.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.heaven7.core.util.Logger;
import com.heaven7.core.util.MainWorker;
import com.tencent.smtt.sdk.WebView;

import net.milalio.milalio.thirdsdk.pay.AliPayManager;
import net.milalio.milalio.thirdsdk.pay.WeChatPayManager;
import net.milalio.milalio.thirdsdk.wxentry.task.PayManagerLocator;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.IntentRouter;
import net.milalio.milalio.utils.IntentUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class JsInterfaceImpl {
    private static final String TAG = JsInterfaceImpl.class.getSimpleName();

    private WebPagerActivity mActivity;
    private WeChatPayManager mWetchatPayHelper;
    private AliPayManager mAliPayHelper;

    /**
     * Passed to every NavigatorApi request, along with the activity and the page's callback name.
     */
    WebView webView;

    public JsInterfaceImpl(WebPagerActivity activity, WebView webView) {
        mActivity = activity;
        this.webView = webView;
    }

    /**
     * Example: a name of cb1 and data of it's load MED.navigator.AndroidCall('cb1','it\'s '),
     * where the data always gains a trailing space before its closing quote.
     */
    public static void doCallBack(WebView wv, String name, String data) {
        wv.loadUrl("javascript:MED.navigator.AndroidCall('"
                + escapeJsString(name) + "','" + escapeJsString(data) + " ')");
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            // A null value becomes the bare word null inside the quotes, so the page receives the
            // string "null".
            return "null";
        }
        // Reserves 16 extra characters for escapes; the builder grows if more are needed.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    // U+2028 and U+2029 end lines in JavaScript source, so they would break the
                    // literal if left raw.
                    if (c < 0x20 || c == '%' || c == '<' || c == '>'
                            || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Cancels each payment manager that was created; both can exist if the page used both payment
     * methods.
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

    /**
     * 跳转到文库详情页面
     */
    @JavascriptInterface
    public void jumpToDocDetail(String uri) {
        Logger.i(TAG, "jumpToDocDetail", "uri = " + uri);
        mActivity.openDocumentDetail(uri);
    }

    @JavascriptInterface
    public void jumpToDocSearchResult(String result) {
        // Parsed only for logging; the raw string is what reaches the activity.
        Uri uri = Uri.parse(result);
        Logger.i(TAG, "uri = " + uri.toString());
        Logger.i(TAG, "schema = " + uri.getScheme());
        mActivity.openSearchResult(result);
    }

    @JavascriptInterface
    public void medAlert(String msg, int type) {
        if (10 == type) {//自定义的提示弹窗
            mActivity.showWechatDialog(msg);
        } else if (1 == type) {//系统白色
            mActivity.showSystemAlert(msg);
        } else if (11 == type) {//退出登录
            // Any other type value is ignored.
            mActivity.logoutUser();
        }
    }

    /**
     * 原生页面跳转接口
     *
     * @param url 跳转url，原生约定的规则的url
     * @return 0:跳转成功，1:跳转失败
     */
    @JavascriptInterface
    public int medOpen(String url) {
        // Only an exception from startActivity turns the result into FAILED, for example when no
        // activity matches the routed intent.
        int ret = SUCCESS;
        Logger.i(TAG, "url:" + url);
        Intent intent = new Intent();
        intent = IntentRouter.getInstance().route(mActivity, intent, url);
        // Marks the target screen as opened from a web link.
        intent.putExtra("isFromLink", true);
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ret = FAILED;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 调用系统邮箱
     */
    @JavascriptInterface
    public void medSendMail(String mail) {
        if (!TextUtils.isEmpty(mail)) {
            IntentUtils.sendMail(mActivity, mail);
        }
    }

    /**
     * 获取分享内容及图片设置接口
     *
     * @param title   分享标题
     * @param content 分享内容
     * @param url     分享url
     * @param imgUrl  分享图片url
     *
     * @return 0
     */
    @JavascriptInterface
    public int medSetShareData(String title, String content,
                               String url, String imgUrl) {
        LogUtils.d2(TAG, "medSetShareData url:" + url);
        // Argument order changes here: the activity takes imgUrl before url.
        mActivity.updateShareData(title, content, imgUrl, url);
        return SUCCESS;
    }

    @JavascriptInterface
    public int medShare(String title, String content, String url, String imgUrl) {
        LogUtils.d2(TAG, "medShare url:" + url);

        mActivity.showShare(title, content, imgUrl, url);
        return SUCCESS;
    }

    // Accelerometer api
    @JavascriptInterface
    public void navigatorAccelerometerClearWatch() {
        // Same call as navigatorCompassClearWatch, so both clear methods reach the same
        // NavigatorApi method.
        NavigatorApi.clearMotionWatch();
    }

    @JavascriptInterface
    public void navigatorAccelerometerGetCurrentAcceleration(final String callback) {
        // A one-shot read: it passes a fixed 2 where the watch variant passes the page's
        // sensorType, and true where that variant passes false.
        NavigatorApi.requestAcceleration(webView, mActivity, 2, callback, true);
    }

    @JavascriptInterface
    public void navigatorAccelerometerWatchAcceleration(int sensorType, final String callback) {
        NavigatorApi.requestAcceleration(webView, mActivity, sensorType, callback, false);
    }

    // Compass(heading) api
    @JavascriptInterface
    public void navigatorCompassClearWatch() {
        NavigatorApi.clearMotionWatch();
    }

    @JavascriptInterface
    public void navigatorCompassGetCurrentHeading(String callback) {
        // Same pattern as the accelerometer pair, with requestHeading.
        NavigatorApi.requestHeading(webView, mActivity, 2, callback, true);
    }

    @JavascriptInterface
    public void navigatorCompassWatchHeading(int sensorType, final String callback) {
        NavigatorApi.requestHeading(webView, mActivity, sensorType, callback, false);
    }

    // Geolocation api
    /** clear the watch position action. */
    @JavascriptInterface
    public void navigatorGeolocationClearWatch() {
        NavigatorApi.clearGeolocationWatch();
    }

    @JavascriptInterface
    public void navigatorGeolocationGetCurrentPosition(String callback) {
        // A one-shot position uses the same request as watchPosition, with a fixed interval of 900
        // instead of the page's.
        final int interval = 900;
        NavigatorApi.requestPosition(webView, mActivity, interval, callback);
    }

    @JavascriptInterface
    public void navigatorGeolocationWatchPosition(int interval, String callback) {
        NavigatorApi.requestPosition(webView, mActivity, interval, callback);
    }

    @JavascriptInterface
    public void navigatorImageAlbum(String callback) {
        mActivity.pickPhotos(callback);
    }

    @JavascriptInterface
    public void navigatorImageCamera(String callback) {
        // Camera and album requests both go to pickPhotos with the page's callback.
        mActivity.pickPhotos(callback);
    }

    /**
     * pop system alert dialog.
     */
    @JavascriptInterface
    public void navigatorNotificationDialog(String[] args, String callback) {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        // args[0] is the message, args[1] the title, and args[2] and args[3] the button labels.
        // Three entries give a single confirm button; four or more give primary and secondary
        // buttons; fewer than three set no buttons here.
        if (args.length > 1 && !TextUtils.isEmpty(args[1])) {
            dialog.setTitle(args[1]);
        }
        if (args.length > 0 && !TextUtils.isEmpty(args[0])) {
            dialog.setMessage(args[0]);
        }
        if (args.length == 3) {
            dialog.setPositiveButton(args[2], new AlertConfirmListener(this, dialog, callback));
        } else if (args.length >= 4) {
            dialog.setPositiveButton(args[2], new AlertPrimaryListener(this, dialog, callback));
            dialog.setNegativeButton(args[3], new AlertSecondaryListener(this, dialog, callback));
        }
        dialog.show(mActivity.getSupportFragmentManager(), "dialog_system_alert");
    }

    /**
     * @param mills vibrate time, if == 0. vibrate 500 mills
     */
    @JavascriptInterface
    public void navigatorVibrate(long mills) {
        // Zero selects the 500 ms default; any other value, negatives included, is passed on
        // unchanged.
        long time = (mills == 0) ? 500 : mills;
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }


    /**
     * 阿里支付
     */
    @JavascriptInterface
    public void payByAliPay(String order, final String callback) {
        // Each call creates a new manager and replaces the stored reference, so destroy cancels
        // only the latest one.
        mAliPayHelper = new AliPayManager();
        mAliPayHelper.pay(mActivity, order, new AliPayCallback(this, callback));
    }

    /**
     * 微信支付
     */
    @JavascriptInterface
    public void payByWxPay(String order, final String callback) {
        // Unlike the AliPay path, this manager comes from PayManagerLocator rather than being
        // created here.
        mWetchatPayHelper = PayManagerLocator.getPayManager(mActivity);
        mWetchatPayHelper.pay(mActivity, order, new WxPayCallback(this, callback));
    }

    /**
     * 支付回调
     *
     * @param resultType 支付结果，1为成功，2为失败，3为取消
     */
    @JavascriptInterface
    public void payCallBack(int resultType) {
        // Every known result closes the activity. Success and failure first post a callback to the
        // main thread through MainWorker; other values do nothing.
        switch (resultType) {
            case 1:
                MainWorker.post(new PaySuccessCallback(this));
                mActivity.finish();
                break;

            case 2:
                MainWorker.post(new PayFailureCallback(this));
                mActivity.finish();
                break;

            case 3:
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Return codes for medOpen and the share methods, following the 0/1 convention documented on
     * medOpen.
     */
    private static final int FAILED = 1;
    private static final int SUCCESS = 0;
    static final boolean sDebug = true;
}

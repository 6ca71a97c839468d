/*
 * Sends a WeChat pay request built from a JSON order and relays WeChat's answer back to the
 * caller. init() must run before pay() or handleIntent(), since both use the API object it
 * creates. pay() rejects the call when busy or when the installed WeChat is too old; otherwise it
 * stores the callback and sends the request. The result arrives later through handleIntent(),
 * called from the entry activity, whose handler passes it to the callback and clears the busy flag
 * shared with pay() and cancel().
 */
package net.milalio.milalio.thirdsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import net.milalio.milalio.thirdsdk.wxentry.task.TaskTracker;
import net.milalio.milalio.thirdsdk.wxentry.task.impl.TaskTrackerImpl;

public class WeChatPayManager {

    private final AtomicBoolean processing = new AtomicBoolean(false);
    private final TaskTracker tracker = new TaskTrackerImpl();
    /**
     * Runs for every response passed to handleIntent. Only type 5 reaches the callback, but the
     * busy flag is cleared for any response type.
     */
    private final IWXAPIEventHandler responseHandler = new IWXAPIEventHandler() {
        @Override
        public void onResp(BaseResp resp) {
            // 5 is the response type of a WeChat pay request
            if (resp.getType() == 5) {
                if (callback != null) {
                    callback.onResponse(resp.errCode, resp.errStr);
                    callback = null;
                }
            }
            processing.set(false);
        }

        @Override
        public void onReq(BaseReq req) {
        }
    };
    private IWXAPI api;
    private WeChatPayCallback callback;
    private WeakReference<Activity> activityRef;

    public WeChatPayManager init(Context context) {
        // The application context keeps the API object from holding an activity. PayManagerLocator
        // calls init on every lookup, so the API object is rebuilt and registered each time.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        return this;
    }

    private Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public boolean handleIntent(Intent intent) {
        return api.handleIntent(intent, responseHandler);
    }

    public boolean isProcessing() {
        return processing.get();
    }

    public void pay(Activity activity, String json, WeChatPayCallback payCallback) {
        if (isProcessing()) {
            payCallback.onError("is processing");
            return;
        }
        // When WeChat is too old, onWexinNotSupport is called and the busy flag is never set, so
        // the call needs no cleanup.
        if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            payCallback.onWexinNotSupport();
            return;
        }
        processing.set(true);
        callback = payCallback;
        activityRef = new WeakReference<>(activity);
        // Returns once the request is handed to WeChat; the outcome comes back asynchronously
        // through handleIntent.
        sendPayRequest(json);
    }

    private void sendPayRequest(String payRequest) {
        try {
            // getString throws JSONException for any missing key, so all seven fields must be
            // present or the catch block ends the payment.
            JSONObject data = new JSONObject(payRequest);
            PayReq req = new PayReq();
            req.appId = data.getString("appid");
            req.partnerId = data.getString("partnerid");
            req.prepayId = data.getString("prepayid");
            req.nonceStr = data.getString("noncestr");
            req.timeStamp = data.getString("timestamp");
            req.packageValue = data.getString("package");
            req.sign = data.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            processing.set(false);
            // The flag and callback are cleared before onError runs, so a pay() started from
            // inside onError begins cleanly and its new callback is not wiped.
            WeChatPayCallback cb = callback;
            callback = null;
            if (cb != null) {
                cb.onError(e.getMessage());
            }
            Toast.makeText(getActivity(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops the pending callback, so a WeChat response arriving afterwards clears the flag but
     * notifies no one.
     */
    public void cancel() {
        tracker.cancelAll();
        processing.set(false);
        callback = null;
    }

    public interface WeChatPayCallback {

        void onError(String error);

        void onResponse(int errorCode, String errorMsg);

        void onWexinNotSupport();
    }

}

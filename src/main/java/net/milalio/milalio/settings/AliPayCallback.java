/*
 * Receives the outcome of one Alipay payment started by the web page. Each outcome first answers
 * the page's callback with its code. It then posts a runnable through MainWorker that raises the
 * app-wide payment event.
 */
package net.milalio.milalio.settings;

import com.heaven7.core.util.MainWorker;

import net.milalio.milalio.thirdsdk.pay.AliPayManager;

/**
 * An Alipay payment's outcome, told to the page (9000 paid, 8000 pending, -1000 failed) and to
 * the app (payment succeeded or failed).
 */
class AliPayCallback implements AliPayManager.AliPayCallback {

    private final JsInterfaceImpl bridge;
    private final String callback;

    AliPayCallback(JsInterfaceImpl bridge, String callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void onError(String error) {
        JsInterfaceImpl.doCallBack(bridge.webView, callback, "-1000");
        MainWorker.post(new PayFailureCallback(bridge));
    }

    @Override
    public void onPaySuccess(String resultInfo, String message) {
        JsInterfaceImpl.doCallBack(bridge.webView, callback, "9000");
        MainWorker.post(new PaySuccessCallback(bridge));
    }

    @Override
    public void onPayIndeterminate(String resultInfo, String message) {
        JsInterfaceImpl.doCallBack(bridge.webView, callback, "8000");
        // A pending result (8000) is reported to the app the same way as a paid one, through
        // PaySuccessCallback.
        MainWorker.post(new PaySuccessCallback(bridge));
    }
}

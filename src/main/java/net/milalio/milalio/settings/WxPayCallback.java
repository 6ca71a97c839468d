/*
 * Relays each outcome of a WeChat payment to the JavaScript callback named by the web page, then
 * posts a success or failure runnable to the main thread. An SDK error is sent to the page as -6
 * and missing WeChat support as -5. Otherwise WeChat's own code is passed through, and only 0
 * counts as success.
 */
package net.milalio.milalio.settings;

import com.heaven7.core.util.MainWorker;

import net.milalio.milalio.thirdsdk.pay.WeChatPayManager;

/**
 * A WeChat payment's outcome, told to the page (WeChat's code; -6 failed, -5 no WeChat) and to
 * the app (payment succeeded or failed).
 */
class WxPayCallback implements WeChatPayManager.WeChatPayCallback {

    private final JsInterfaceImpl bridge;
    private final String callback;

    WxPayCallback(JsInterfaceImpl bridge, String callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void onError(String error) {
        JsInterfaceImpl.doCallBack(bridge.webView, callback, "-6");
        MainWorker.post(new PayFailureCallback(bridge));
    }

    @Override
    public void onResponse(int errorCode, String errorMsg) {
        JsInterfaceImpl.doCallBack(bridge.webView, callback, String.valueOf(errorCode));
        // Example: errorCode -2 reaches the page as "-2" and posts a PayFailureCallback.
        MainWorker.post(errorCode == 0 ? new PaySuccessCallback(bridge) : new PayFailureCallback(bridge));
    }

    @Override
    public void onWexinNotSupport() {
        JsInterfaceImpl.doCallBack(bridge.webView, callback, "-5");
        MainWorker.post(new PayFailureCallback(bridge));
    }
}

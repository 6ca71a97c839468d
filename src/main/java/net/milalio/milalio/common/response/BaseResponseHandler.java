/*
 * Holds an optional loading callback and a flag, shared by the reply handlers, for whether to hide
 * the loading view on reply.
 */
package net.milalio.milalio.common.response;

public abstract class BaseResponseHandler {
    protected final boolean shouldDismiss;
    private final LoadingCallback loadingCallback;


    /**
     * With no callback, dismissLoading does nothing.
     */
    public BaseResponseHandler() {
        this(null, false, false);
    }

    /**
     * @param loadingCallback 加载界面回调，可为 null
     * @param showLoading 是否立即显示加载界面
     * @param shouldDismiss 收到响应后是否隐藏加载界面
     */
    public BaseResponseHandler(LoadingCallback loadingCallback, boolean showLoading, boolean shouldDismiss){
        this.shouldDismiss = shouldDismiss;
        this.loadingCallback = loadingCallback;
        // Shows the loading view during construction, before any reply, and only when a callback
        // exists.
        if(null != loadingCallback && showLoading){
            loadingCallback.showLoading();
        }
    }

    /**
     * 隐藏加载进度条
     */
    public void dismissLoading() {
        if (null != loadingCallback) {
            loadingCallback.hideLoading();
        }
    }
}

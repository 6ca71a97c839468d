/*
 * Shows and hides the loading view around a request.
 */
package net.milalio.milalio.common.response;

public interface LoadingCallback {
    /**
     * 显示加载中界面
     */
    void showLoading();

    /**
     * 隐藏加载中界面
     */
    void hideLoading();
}

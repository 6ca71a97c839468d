package net.milalio.milalio.settings;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The web page's title becomes the screen's title (unless the screen keeps its own); the loading
 * view goes once the page is loaded.
 */
class MilalioChromeClient extends WebChromeClient {

    private final WebPagerActivity activity;

    MilalioChromeClient(WebPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.receiveH5Title && !TextUtils.isEmpty(title)) {
            activity.navigationBar.setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            activity.dismissLoading();
        }
    }
}

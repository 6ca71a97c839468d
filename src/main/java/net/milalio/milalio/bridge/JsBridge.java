package net.milalio.milalio.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

/**
 * The "Milalio" object of a document page's script: a link the page opens is loaded by the host's
 * web view (on the main thread).
 */
public class JsBridge {

    /** The page's host, which loads what the page asks for. */
    public interface JsBridgeCallback {
        void loadUrl(String url);
    }

    private final JsBridgeCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridge(JsBridgeCallback callback) {
        this.callback = callback;
    }

    /** @return 0 when the link is being opened, 1 for an empty link */
    @JavascriptInterface
    public int medOpen(final String url) {
        if (TextUtils.isEmpty(url)) {
            return 1;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.loadUrl(url);
            }
        });
        return 0;
    }
}

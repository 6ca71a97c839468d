/*
 * A Handler that first passes each message to an optional MessageListener, then acts on a fixed
 * set of what codes. The host is held weakly, so a queued message does not keep it alive. Each
 * action depends on the host's type: 4117 refreshes a SettingsActivity's cache size, 4118 passes
 * msg.obj as text to a WebPagerActivity or a MessageHostCallback, and 4119 hides loading or fires
 * a trigger on those. Codes 4128 and 4121 change the visibility of a WebView carried in the
 * message.
 */
package net.milalio.milalio.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.heaven7.core.util.Logger;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import net.milalio.milalio.businese.settings.SettingsActivity;
import net.milalio.milalio.businese.settings.WebPagerActivity;

/**
 * 内部handler
 */

public class MessageHandler extends Handler {

    private static final String TAG = MessageHandler.class.getSimpleName();

    /**
     * Once the host is collected, get() returns null and every instanceof check fails, so
     * host-based cases do nothing.
     */
    private WeakReference<Object> hostRef;
    private MessageListener messageListener;

    public MessageHandler(Object host) {
        this.hostRef = new WeakReference<>(host);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (messageListener != null) {
            messageListener.onMessage(msg);
        }
        handleInnerMessage(msg);
    }

    private void handleInnerMessage(Message msg) {
        // Codes other than the five listed are ignored after the listener has seen them.
        switch (msg.what) {
            case 4128:
                //webview 不可见
                setWebViewVisibility(msg, false);
                break;
            case 4121:
                //webview 可见
                setWebViewVisibility(msg, true);
                break;
            case 4117:
                //刷新缓存数字显示
                Object settingsHost = hostRef.get();
                if (settingsHost instanceof SettingsActivity) {
                    ((SettingsActivity) settingsHost).refreshCacheSize(true);
                }
                break;
            case 4118:
                Object urlHost = hostRef.get();
                if (urlHost instanceof WebPagerActivity) {
                    // String.valueOf turns a null obj into the text "null", which is then passed
                    // on.
                    String url = String.valueOf(msg.obj);
                    ((WebPagerActivity) urlHost).loadUrl(url);
                } else if (urlHost instanceof MessageHostCallback) {
                    ((MessageHostCallback) urlHost).onMessageText(String.valueOf(msg.obj));
                }
                break;
            case 4119:
                Object loadingHost = hostRef.get();
                if (loadingHost instanceof WebPagerActivity) {
                    ((WebPagerActivity) loadingHost).hideLoading();
                } else if (loadingHost instanceof MessageHostCallback) {
                    ((MessageHostCallback) loadingHost).onMessageTriggered();
                }
                break;
        }

    }


    private void setWebViewVisibility(Message msg, boolean visible) {
        // Codes 4128 and 4121 require msg.obj to be a WeakReference to a WebView or null. A null
        // reference, or one whose WebView was collected, leaves the view untouched.
        WeakReference<WebView> webViewWeakReference = (WeakReference<WebView>) msg.obj;
        WebView mWebView = null;
        if (webViewWeakReference != null) {
            mWebView = webViewWeakReference.get();
        }
        if (mWebView != null) {
            // INVISIBLE hides the WebView but keeps its space in the layout, unlike GONE.
            int vis = visible ? View.VISIBLE : View.INVISIBLE;
            // An exception from setVisibility is only logged, so one message cannot stop the
            // handler.
            try {
                mWebView.setVisibility(vis);

            } catch (Exception e) {
                Logger.i(TAG, "handleInnerMessage", "" + Logger.toString(e));
            }
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }

    /**
     * Lets hosts other than WebPagerActivity receive codes 4118 and 4119.
     */
    public interface MessageHostCallback {
        void onMessageTriggered();

        void onMessageText(String text);
    }

}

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
                Object obj = hostRef.get();
                if (obj instanceof SettingsActivity) {
                    ((SettingsActivity) obj).refreshCacheSize(true);
                }
                break;
            case 4118:
                Object obj2 = hostRef.get();
                if (obj2 instanceof WebPagerActivity) {
                    String url = String.valueOf(msg.obj);
                    ((WebPagerActivity) obj2).loadUrl(url);
                } else if (obj2 instanceof MessageHostCallback) {
                    ((MessageHostCallback) obj2).onMessageText(String.valueOf(msg.obj));
                }
                break;
            case 4119:
                Object obj3 = hostRef.get();
                if (obj3 instanceof WebPagerActivity) {
                    ((WebPagerActivity) obj3).hideLoading();
                } else if (obj3 instanceof MessageHostCallback) {
                    ((MessageHostCallback) obj3).onMessageTriggered();
                }
                break;
        }

    }


    private void setWebViewVisibility(Message msg, boolean visible) {
        WeakReference<WebView> webViewWeakReference = (WeakReference<WebView>) msg.obj;
        WebView mWebView = null;
        if (webViewWeakReference != null) {
            mWebView = webViewWeakReference.get();
        }
        if (mWebView != null) {
            int vis = visible ? View.VISIBLE : View.INVISIBLE;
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

    public interface MessageHostCallback {
        void onMessageTriggered();

        void onMessageText(String text);
    }

}

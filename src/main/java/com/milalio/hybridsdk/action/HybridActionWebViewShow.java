/*
 * Ignores param and posts a new HybridParamWebViewShow on the default EventBus, carrying only the
 * call id and callback, so its subscriber does the showing.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamWebViewShow;

import de.greenrobot.event.EventBus;

/**
 * show webview
 */
public class HybridActionWebViewShow extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamWebViewShow showWebViewHybridParam = new HybridParamWebViewShow();
        showWebViewHybridParam.id = id;
        showWebViewHybridParam.callback = callback;
        EventBus.getDefault().post(showWebViewHybridParam);
    }
}

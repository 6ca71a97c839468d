/*
 * Ignores param and posts a new HybridParamWebViewHide on the default EventBus, carrying only the
 * call id and callback, so its subscriber does the hiding.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamWebViewHide;

import de.greenrobot.event.EventBus;

/**
 * hide webview
 */
public class HybridActionWebViewHide extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamWebViewHide hideWebViewHybridParam = new HybridParamWebViewHide();
        hideWebViewHybridParam.id = id;
        hideWebViewHybridParam.callback = callback;
        EventBus.getDefault().post(hideWebViewHybridParam);
    }
}

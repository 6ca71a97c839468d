/*
 * Parses a keyboard request, stamps it with the call id, the callback and the fixed tag
 * "showKeyboard", which has a capital K unlike the lowercase tags elsewhere, and posts it on the
 * default EventBus.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamShowKeyboard;

import de.greenrobot.event.EventBus;

/**
 * show keyboard
 */
public class HybridActionShowKeyboard extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamShowKeyboard hybridParam = mGson.fromJson(param, HybridParamShowKeyboard.class);
        hybridParam.id = id;
        hybridParam.callback = callback;
        hybridParam.tagname = "showKeyboard";
        EventBus.getDefault().post(hybridParam);
    }
}

/*
 * Turns a pay-result param into an event on the default EventBus, copying the call id and callback
 * onto it.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamPayCallback;

import de.greenrobot.event.EventBus;

/**
 * pay result callback
 */
public class HybridActionPayCallback extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamPayCallback hybridParam = mGson.fromJson(param, HybridParamPayCallback.class);
        hybridParam.id = id;
        hybridParam.callback = callback;
        // Status is carried as text, so a status of 1 becomes "1"; the tagname reuses the callback
        // name instead of a fixed tag.
        hybridParam.data = String.valueOf(hybridParam.getStatus());
        hybridParam.tagname = callback;
        EventBus.getDefault().post(hybridParam);
    }
}

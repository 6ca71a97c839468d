/*
 * Parses the read-award param, sets the call id and posts it on the default EventBus; the callback
 * argument is not copied onto the event.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamReadAward;

import de.greenrobot.event.EventBus;

/**
 * read Award
 */
public class HybridReadAwardAction extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamReadAward hybridParam = mGson.fromJson(param, HybridParamReadAward.class);
        hybridParam.id = id;
        EventBus.getDefault().post(hybridParam);
    }
}

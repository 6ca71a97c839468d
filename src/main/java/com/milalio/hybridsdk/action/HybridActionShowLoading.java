/*
 * Parses a loading-indicator param, sets the call id and posts it on the default EventBus; the
 * callback argument is ignored, so only the id links the event to the call.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamShowLoading;

import de.greenrobot.event.EventBus;

/**
 * show loading
 */
public class HybridActionShowLoading extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamShowLoading hybridParamShowLoading = mGson.fromJson(param, HybridParamShowLoading.class);
        hybridParamShowLoading.id = id;
        EventBus.getDefault().post(hybridParamShowLoading);
    }
}

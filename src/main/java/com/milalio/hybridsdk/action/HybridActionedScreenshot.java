/*
 * Parses a screenshot request, copies the call id and callback onto it and posts it on the default
 * EventBus; with no tagname set, subscribers tell it apart by the HybridParamScreenshot type.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamScreenshot;

import de.greenrobot.event.EventBus;

/**
 * screenshot
 */
public class HybridActionedScreenshot extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamScreenshot hybridParamScreenshot = mGson.fromJson(param, HybridParamScreenshot.class);
        hybridParamScreenshot.id = id;
        hybridParamScreenshot.callback = callback;
        EventBus.getDefault().post(hybridParamScreenshot);
    }
}

/*
 * Parses share data from the param and posts it on the default EventBus with the call id; the
 * callback argument is not copied, so only the id ties the event to this call.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamSetShareData;

import de.greenrobot.event.EventBus;

/**
 * set share data
 */
public class HybridActionSetShareData extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamSetShareData hybridParamSetShareData = mGson.fromJson(param, HybridParamSetShareData.class);
        hybridParamSetShareData.id = id;
        EventBus.getDefault().post(hybridParamSetShareData);
    }
}

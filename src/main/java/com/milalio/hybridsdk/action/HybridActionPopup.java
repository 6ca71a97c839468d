/*
 * Parses the popup param, stamps it with the call id, the callback and the fixed tag
 * "activitypopup", and posts it on the default EventBus for a subscriber of that type.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamPopup;

import de.greenrobot.event.EventBus;

/**
 * popup
 */
public class HybridActionPopup extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamPopup hybridParam = mGson.fromJson(param, HybridParamPopup.class);
        hybridParam.id = id;
        hybridParam.callback = callback;
        hybridParam.tagname = "activitypopup";
        EventBus.getDefault().post(hybridParam);
    }
}

/*
 * Parses a show-header param and posts it on the default EventBus with the call id; the callback
 * is dropped and no tagname is set on the event.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamShowHeader;

import de.greenrobot.event.EventBus;

/**
 * show header
 */
public class HybridActionShowHeader extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamShowHeader hybridParamStatus = mGson.fromJson(param, HybridParamShowHeader.class);
        hybridParamStatus.id = id;
        EventBus.getDefault().post(hybridParamStatus);
    }
}

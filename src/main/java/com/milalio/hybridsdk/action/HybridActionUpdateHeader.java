/*
 * Parses a header update from the param and posts it on the default EventBus.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamUpdateHeader;

import de.greenrobot.event.EventBus;

/**
 * update header
 */
public class HybridActionUpdateHeader extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamUpdateHeader hybridParamUpdateHeader = mGson.fromJson(param, HybridParamUpdateHeader.class);
        hybridParamUpdateHeader.id = id;
        // The same call id goes both into id and through setHybridParamCallbackId, so code reading
        // either one sees this call.
        hybridParamUpdateHeader.setHybridParamCallbackId(id);
        EventBus.getDefault().post(hybridParamUpdateHeader);
    }
}

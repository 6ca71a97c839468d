/*
 * Parses a share request, tags it with the call id only and posts it on the default EventBus; the
 * callback argument is not carried over.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamShare;

import de.greenrobot.event.EventBus;

/**
 * share
 */
public class HybridActionShare extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamShare hybridParam = mGson.fromJson(param, HybridParamShare.class);
        hybridParam.id = id;
        EventBus.getDefault().post(hybridParam);
    }

}

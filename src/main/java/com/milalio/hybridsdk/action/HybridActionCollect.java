/*
 * Parses the page's JSON param into HybridParamCollect, sets the request id and posts it on the
 * default EventBus; the callback name is dropped.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamCollect;

import de.greenrobot.event.EventBus;

public class HybridActionCollect extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamCollect hybridParam = mGson.fromJson(param, HybridParamCollect.class);
        hybridParam.id = id;
        EventBus.getDefault().post(hybridParam);
    }
}

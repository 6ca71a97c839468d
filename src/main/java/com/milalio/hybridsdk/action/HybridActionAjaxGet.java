/*
 * Turns a page's ajax request into an event: the JSON param is parsed into HybridParamAjax, tagged
 * with the request id and callback name, and posted on the default EventBus.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamAjax;

import de.greenrobot.event.EventBus;

public class HybridActionAjaxGet extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamAjax hybridParam = mGson.fromJson(param, HybridParamAjax.class);
        hybridParam.id = id;
        hybridParam.callback = callback;
        EventBus.getDefault().post(hybridParam);
    }
}

/*
 * Parses the page's JSON param into HybridParamAjax and posts it on the default EventBus with the
 * request id and callback name attached.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamAjax;

import de.greenrobot.event.EventBus;

public class HybridActionAjaxPost extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamAjax hybridParam = mGson.fromJson(param, HybridParamAjax.class);
        // The method is forced to POST here, overriding any tagname the JSON carried.
        hybridParam.tagname = HybridParamAjax.ACTION.POST;
        hybridParam.callback = callback;
        hybridParam.id = id;
        EventBus.getDefault().post(hybridParam);
    }
}

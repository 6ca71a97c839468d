/*
 * Posts a HybridParamBack event that carries only the request id; the param and callback arguments
 * are ignored, so nothing from the page's JSON reaches subscribers.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamBack;

import de.greenrobot.event.EventBus;

public class HybridActionBack extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamBack hybridParam = new HybridParamBack();
        hybridParam.id = id;
        EventBus.getDefault().post(hybridParam);
    }
}

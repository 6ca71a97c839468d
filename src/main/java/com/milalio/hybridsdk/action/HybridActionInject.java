/*
 * Posts a HybridParamInject event that carries only the request id; the param and callback
 * arguments are ignored and nothing else is set.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamInject;

import de.greenrobot.event.EventBus;

public class HybridActionInject extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamInject hybridParam = new HybridParamInject();
        hybridParam.id = id;
        EventBus.getDefault().post(hybridParam);
    }
}

/*
 * Posts a new HybridParamNetworkType with the request id and callback name on the default
 * EventBus; the page's param is ignored.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamNetworkType;

import de.greenrobot.event.EventBus;

public class HybridActionNetworkType extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamNetworkType hybridParam = new HybridParamNetworkType();
        hybridParam.id = id;
        hybridParam.callback = callback;
        EventBus.getDefault().post(hybridParam);
    }
}

/*
 * Posts a new HybridParamLocation with the request id and callback name on the default EventBus;
 * the page's param is never read.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamLocation;

import de.greenrobot.event.EventBus;

public class HybridActionLocation extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {

        HybridParamLocation hybridParam = new HybridParamLocation();
        hybridParam.id = id;
        hybridParam.callback = callback;
        EventBus.getDefault().post(hybridParam);
    }
}

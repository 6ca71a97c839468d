/*
 * Answers a device-number request by posting a new HybridParamDevice with the request id, the
 * callback name and the fixed tag "getdevicenum"; the page's param is ignored.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamDevice;

import de.greenrobot.event.EventBus;

public class HybridActionDevice extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamDevice hybridParam = new HybridParamDevice();
        hybridParam.id = id;
        hybridParam.tagname = "getdevicenum";
        hybridParam.callback = callback;
        EventBus.getDefault().post(hybridParam);
    }
}

/*
 * Posts a new HybridParamGetUserInfo that carries only the request id and callback name; the param
 * string is ignored, so the page supplies no input for this action.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamGetUserInfo;

import de.greenrobot.event.EventBus;

public class HybridActionGetUserInfo extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamGetUserInfo hybridParam = new HybridParamGetUserInfo();
        hybridParam.id = id;
        hybridParam.callback = callback;
        EventBus.getDefault().post(hybridParam);
    }
}

/*
 * Parses pay info from the param, stamps it with the call id, the fixed tag "paybywxpay" and the
 * callback, and posts it on the default EventBus for a subscriber of HybridParamPayInfo events.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamPayInfo;

import de.greenrobot.event.EventBus;

/**
 * wechat pay action
 */
public class HybridActionWXPay extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamPayInfo hybridParam = mGson.fromJson(param, HybridParamPayInfo.class);
        hybridParam.id = id;
        hybridParam.tagname = "paybywxpay";
        hybridParam.callback = callback;
        EventBus.getDefault().post(hybridParam);
    }
}

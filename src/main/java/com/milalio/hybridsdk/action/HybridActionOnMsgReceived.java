/*
 * Ignores param and posts an event with the call id, the callback and the fixed tag
 * "onmsgreceived" on the default EventBus, where a subscriber can match it by type or tag.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamOnMsgReceived;

import de.greenrobot.event.EventBus;

/**
 * on msg received
 */
public class HybridActionOnMsgReceived extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamOnMsgReceived hybridParam = new HybridParamOnMsgReceived();
        hybridParam.id = id;
        hybridParam.callback = callback;
        hybridParam.tagname = "onmsgreceived";
        EventBus.getDefault().post(hybridParam);
    }
}

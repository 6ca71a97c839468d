/*
 * Parses a user-page share request, copies both the call id and the callback onto it and posts it
 * on the default EventBus, so both travel with the event to its subscriber.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamShareUserPage;

import de.greenrobot.event.EventBus;

/**
 * share userpage action
 */
public class HybridActionShareUserPage extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamShareUserPage hybridParam = mGson.fromJson(param, HybridParamShareUserPage.class);
        hybridParam.id = id;
        hybridParam.callback = callback;
        EventBus.getDefault().post(hybridParam);
    }
}

/*
 * Parses the refresh param, attaches the call's callback and id, and posts it on the default
 * EventBus; no tagname is set, so subscribers match it by its type.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamRefresh;

import de.greenrobot.event.EventBus;

/**
 * refresh
 */
public class HybridActionRefresh extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamRefresh hybridParamRefresh = mGson.fromJson(param, HybridParamRefresh.class);
        hybridParamRefresh.callback = callback;
        hybridParamRefresh.id = id;
        EventBus.getDefault().post(hybridParamRefresh);
    }
}

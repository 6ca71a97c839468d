/*
 * Parses the reward param, copies the call id and callback onto it and posts it on the default
 * EventBus for whichever subscriber takes HybridParamReward events.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamReward;

import de.greenrobot.event.EventBus;

/**
 * reward
 */
public class HybridActionReward extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamReward paramReward = mGson.fromJson(param, HybridParamReward.class);
        paramReward.id = id;
        paramReward.callback = callback;
        EventBus.getDefault().post(paramReward);
    }
}

/*
 * Parses the page's JSON param into HybridParamBadgeShare, stamps it with the request id and posts
 * it on the default EventBus; the callback name is not attached.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamBadgeShare;

import de.greenrobot.event.EventBus;

public class HybridActionBadgeShare extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamBadgeShare hybridParam = mGson.fromJson(param, HybridParamBadgeShare.class);
        hybridParam.id = id;
        EventBus.getDefault().post(hybridParam);
    }
}

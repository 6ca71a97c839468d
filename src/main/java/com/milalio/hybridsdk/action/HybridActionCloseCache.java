/*
 * Parses the page's JSON param into HybridParamColseCache, stamps it with the request id and posts
 * it on the default EventBus; the callback name is not attached.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamColseCache;

import de.greenrobot.event.EventBus;

public class HybridActionCloseCache extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamColseCache hybridParam = mGson.fromJson(param, HybridParamColseCache.class);
        hybridParam.id = id;
        EventBus.getDefault().post(hybridParam);
    }
}

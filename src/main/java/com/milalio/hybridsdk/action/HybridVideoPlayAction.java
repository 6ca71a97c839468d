/*
 * Ignores param and callback and posts a new HybridParamVideoPaly holding only the call id on the
 * default EventBus.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParam;

import de.greenrobot.event.EventBus;

public class HybridVideoPlayAction extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamVideoPaly paramVideoPaly = new HybridParamVideoPaly();
        paramVideoPaly.id = id;
        EventBus.getDefault().post(paramVideoPaly);
    }

    /**
     * An inner, non-static class, so each event keeps a reference to the action that created it.
     */
    public class HybridParamVideoPaly extends HybridParam {
    }
}

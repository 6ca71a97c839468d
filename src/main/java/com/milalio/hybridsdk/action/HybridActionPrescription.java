/*
 * Parses the param into HybridParamPrescription, logs its toString and posts it on the default
 * EventBus.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamPrescription;
import com.qpdstudio.logger.util.LogUtil;

import de.greenrobot.event.EventBus;

public class HybridActionPrescription extends HybridAction {

    @Override
    public void onAction(final Context context, int id, String param, String callback) {
        HybridParamPrescription hybridParamZuoZhen = mGson.fromJson(param, HybridParamPrescription.class);
        LogUtil.i("HybridActionPrescription", " onAction hybridparam = %s ", hybridParamZuoZhen.toString());
        // Neither id nor callback is set on this event, so subscribers see only the fields the
        // JSON held.
        EventBus.getDefault().post(hybridParamZuoZhen);
    }
}

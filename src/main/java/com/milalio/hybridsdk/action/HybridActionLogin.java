/*
 * Posts a login event: param is parsed into HybridParamLog when present, then the id, the callback
 * name and a fixed "login" tag are set before posting on the default EventBus.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;
import android.os.Bundle;

import com.milalio.hybridsdk.param.HybridParamLog;

import de.greenrobot.event.EventBus;

public class HybridActionLogin extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {

        // A null param yields an empty HybridParamLog instead of being parsed, so the assignments
        // below always have an object.
        HybridParamLog hybridParam = param == null ? new HybridParamLog() :
                mGson.fromJson(param, HybridParamLog.class);
        hybridParam.id = id;
        hybridParam.callback = callback;
        hybridParam.tagname = "login";

        Bundle bundle = new Bundle();
        bundle.putString("med_project",hybridParam.getMed_project());
        bundle.putString("med_channel",hybridParam.getMed_channel());

        EventBus.getDefault().post(hybridParam);
    }
}

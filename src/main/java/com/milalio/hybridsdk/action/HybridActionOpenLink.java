/*
 * Opens the "url" field of the JSON param in HybridWebViewActivity with a push animation, the
 * navigation bar shown and the isnormal flag set.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;
import android.os.Bundle;

import com.milalio.hybridsdk.param.HybridParamAnimation;
import com.milalio.hybridsdk.ui.HybridWebViewActivity;
import com.milalio.hybridsdk.util.ActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * open a url with webview
 */
public class HybridActionOpenLink extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        try {
            JSONObject obj = new JSONObject(param);
            Bundle bundle = new Bundle();
            // getString throws JSONException when "url" is absent, so no activity starts and the
            // error is only printed; callback is not used on either path.
            bundle.putString("intent_extra_key_topage", obj.getString("url"));
            bundle.putSerializable("intent_extra_key_animation", HybridParamAnimation.PUSH);
            bundle.putBoolean("intent_extra_key_hasnavgation", true);
            bundle.putBoolean("intent_extra_key_isnormal", true);
            ActivityUtil.toSimpleActivity(context, HybridWebViewActivity.class, HybridParamAnimation.PUSH, bundle);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}

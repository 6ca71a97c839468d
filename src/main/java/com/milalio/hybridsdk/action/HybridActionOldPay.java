/*
 * Handles a bridge call by reading the order URL from the JSON param and opening it in
 * HybridWebViewActivity with a push animation. The extras reach the activity as a Bundle through
 * ActivityUtil.toSimpleActivity, so each key string here must match the one the web view activity
 * reads.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;
import android.os.Bundle;

import com.milalio.hybridsdk.param.HybridParamAnimation;
import com.milalio.hybridsdk.param.HybridParamOldPay;
import com.milalio.hybridsdk.ui.HybridWebViewActivity;
import com.milalio.hybridsdk.util.ActivityUtil;

import net.milalio.milalio.utils.AppInfoUtil;

/**
 * old pay, opens the order page in a webview
 */
public class HybridActionOldPay extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamOldPay hybridParam = mGson.fromJson(param, HybridParamOldPay.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_key_topage", hybridParam.orderurl);
        bundle.putSerializable("intent_extra_key_animation", HybridParamAnimation.PUSH);
        // Navigation is switched off for this page, while the open-link action sets the same key
        // to true.
        bundle.putBoolean("intent_extra_key_hasnavgation", false);
        // The version name is appended after a fixed prefix, so version name 2.3 gives
        // ";sampleapp/2.3".
        bundle.putString("intent_extra_key_useragent", ";sampleapp/" + AppInfoUtil.getVersionName(context));
        ActivityUtil.toSimpleActivity(context, HybridWebViewActivity.class, HybridParamAnimation.PUSH, bundle);
    }
}

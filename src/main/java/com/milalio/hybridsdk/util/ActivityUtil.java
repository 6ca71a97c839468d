package com.milalio.hybridsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milalio.hybridsdk.param.HybridParamAnimation;
import com.milalio.hybridsdk.ui.HybridWebViewActivity;

/**
 * Hybrid页面跳转
 */
public class ActivityUtil {

    /**
     * Starts cls with the bundle's extras; the animation goes along as
     * "intent_extra_key_animation" and the started page plays it.
     */
    public static void toSimpleActivity(Context context, Class<?> cls, HybridParamAnimation animation, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("intent_extra_key_animation", animation);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens url in HybridWebViewActivity, with or without the native header.
     */
    public static void forwardHybridH5(Context context, String url, HybridParamAnimation animation, boolean hasNavigation) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_key_topage", url);
        bundle.putBoolean("intent_extra_key_hasnavgation", hasNavigation);
        toSimpleActivity(context, HybridWebViewActivity.class, animation, bundle);
    }
}

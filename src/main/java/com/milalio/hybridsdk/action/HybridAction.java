package com.milalio.hybridsdk.action;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milalio.hybridsdk.param.HybridParamAnimation;
import com.milalio.hybridsdk.param.HybridParamType;

/**
 * Hybrid动作: 页面以 tagname 调起, 由 HybridBridge 分发到对应的动作
 */
public abstract class HybridAction {
    public static Gson mGson = new GsonBuilder()
            .registerTypeAdapter(HybridParamType.class, new HybridParamType.TypeDeserializer())
            .registerTypeAdapter(HybridParamAnimation.class, new HybridParamAnimation.TypeDeserializer())
            .create();

    /**
     * @param id       hybrid id of the calling page (its web view's hashCode)
     * @param param    the page's parameters, a JSON object text
     * @param callback name the page gave for the answer
     */
    public abstract void onAction(Context context, int id, String param, String callback);
}

/*
 * Maps the page's animation words to enum constants, and lets Gson turn a JSON string into a
 * constant through the deserializer.
 */
package com.milalio.hybridsdk.param;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Hybrid页面切换动画: push 从右侧推入, pop 从底部弹出
 */
public enum HybridParamAnimation {

    PUSH("push"), POP("pop");

    public String mValue;

    HybridParamAnimation(String value) {
        mValue = value;
    }

    /**
     * The match is case-sensitive, so "Push" or an unknown word returns null. The activity then
     * opens with its default transition.
     */
    public static HybridParamAnimation findByAbbr(String value) {
        for (HybridParamAnimation v : values()) {
            if (v.mValue.equals(value)) {
                return v;
            }
        }
        return null;
    }

    public static class TypeDeserializer implements JsonDeserializer<HybridParamAnimation> {

        @Override
        public HybridParamAnimation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A non-string JSON value either throws from getAsString or yields text that matches
            // no constant.
            return findByAbbr(json.getAsString());
        }
    }
}

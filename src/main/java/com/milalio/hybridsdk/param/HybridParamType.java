/*
 * Maps the strings "h5" and "native" to enum constants: findByAbbr compares each constant's mValue
 * by exact, case-sensitive equality, and the nested Gson deserializer passes each JSON string
 * through it, so unrecognised text becomes null instead of a parse error.
 */
package com.milalio.hybridsdk.param;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public enum HybridParamType {

    H5("h5"), NATIVE("native");

    public String mValue;

    HybridParamType(String value) {
        mValue = value;
    }

    public static HybridParamType findByAbbr(String value) {
        for (HybridParamType v : values()) {
            if (v.mValue.equals(value)) {
                return v;
            }
        }

        // Reached for any unmatched or null value, so callers must handle a null result.
        return null;
    }

    public static class TypeDeserializer implements JsonDeserializer<HybridParamType> {

        @Override
        public HybridParamType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            return findByAbbr(json.getAsString());
        }
    }
}

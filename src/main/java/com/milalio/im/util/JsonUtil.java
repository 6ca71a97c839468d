package com.milalio.im.util;

import java.util.Map;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * The map as a JSON object string, e.g. {"uid":"42"}.
     */
    public static String mapToJson(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}

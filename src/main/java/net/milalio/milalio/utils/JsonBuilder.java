/*
 * Chained building of org.json values. JsonBuilder wraps one root object builder and renders it to
 * text. JsonObjectBuilder and JsonArrayBuilder each wrap a JSONObject or JSONArray and pass every
 * value through unwrap before storing it. unwrap turns nested builders into their JSON and null
 * into JSONObject.NULL, so a nested builder becomes a real object or array, not a quoted string.
 */
package net.milalio.milalio.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chained building of JSON text on org.json. Builders passed as values are nested as their JSON.
 */
public class JsonBuilder {

    private final JsonObjectBuilder root = new JsonObjectBuilder();

    public static JsonObjectBuilder newObject() {
        return new JsonObjectBuilder();
    }

    public static JsonArrayBuilder newArray() {
        return new JsonArrayBuilder();
    }

    public JsonBuilder put(String key, Object value) {
        root.put(key, value);
        return this;
    }

    public String toJsonString() {
        return root.getJson().toString();
    }

    private static Object unwrap(Object value) {
        if (value instanceof JsonObjectBuilder) {
            return ((JsonObjectBuilder) value).getJson();
        }
        if (value instanceof JsonArrayBuilder) {
            return ((JsonArrayBuilder) value).array;
        }
        // JSONObject.put with a null value removes the key, so null is stored as JSONObject.NULL
        // and the key is written as null.
        return value == null ? JSONObject.NULL : value;
    }

    public static class JsonObjectBuilder {
        private final JSONObject json = new JSONObject();

        public JsonObjectBuilder put(String key, Object value) {
            try {
                json.put(key, unwrap(value));
            } catch (JSONException e) {
                // JSONException, such as for a NaN or infinite double, is rethrown unchecked with
                // the key as message, so chains need no try block.
                throw new IllegalArgumentException(key, e);
            }
            return this;
        }

        public JSONObject getJson() {
            return json;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    public static class JsonArrayBuilder {
        private final JSONArray array = new JSONArray();

        public JsonArrayBuilder add(Object value) {
            // JSONArray.put(Object) throws no checked exception, so no try is needed here.
            array.put(unwrap(value));
            return this;
        }

        @Override
        public String toString() {
            return array.toString();
        }
    }
}

package net.milalio.milalio.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the old registration screen lends other screens: the label of a statistics event, built from
 * one parameter.
 */
public class RegisterActivity {

    /** The event label {"key":"value"}, e.g. {"source":"from_userlist"}. */
    public static String buildParams(String key, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // a null key: the label stays empty
        }
        return params.toString();
    }
}

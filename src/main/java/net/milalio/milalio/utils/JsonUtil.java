package net.milalio.milalio.utils;

import net.milalio.milalio.app.MilalioApp;

/**
 * JSON text of an object, with the app's Gson.
 */
public class JsonUtil {

    public static String toJson(Object object) {
        return MilalioApp.getGson().toJson(object);
    }
}

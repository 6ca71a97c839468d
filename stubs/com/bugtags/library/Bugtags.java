// Stand-in for the Bugtags crash/feedback SDK: records the start and the user data it is given, reports nothing.
package com.bugtags.library;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;

public class Bugtags {

    private static final HashMap<String, String> userData = new HashMap<>();

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
        Log.v("Bugtags", "started: " + options);
    }

    public static synchronized void setUserData(String key, String value) {
        userData.put(key, value);
    }
}

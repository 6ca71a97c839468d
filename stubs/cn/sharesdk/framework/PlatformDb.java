// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform (empty: no sign-in succeeds here).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    /**
     * Held in memory only here. ShareSDK's PlatformDb persists the account on the device.
     */
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getToken() {
        return get("token");
    }

    public void removeAccount() {
        values.clear();
    }
}

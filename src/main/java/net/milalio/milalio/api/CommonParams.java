/*
 * Forwards to the RequestManager singleton: each params method hands back the map its
 * getCommonParams returns, getRequestQueue hands back its queue, and setClientId stores the given
 * id as the device id.
 */
package net.milalio.milalio.api;

import com.android.volley.RequestQueue;

import java.util.HashMap;

/**
 * The device and session fields every request sends, as a new map for each request, and the shared
 * request queue; both are kept by RequestManager.
 */
public class CommonParams {
    private static final CommonParams instance = new CommonParams();

    private CommonParams() {
    }

    public static CommonParams getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <V> HashMap<String, V> getCommonParams() {
        // Casting through HashMap<String, ?> lets the String-valued map be returned as any
        // HashMap<String, V> without copying; the cast is unchecked, so a mismatched V only fails
        // where a value is read.
        return (HashMap<String, V>) (HashMap<String, ?>) RequestManager.getInstance().getCommonParams();
    }

    public HashMap<String, String> getParams() {
        return RequestManager.getInstance().getCommonParams();
    }

    public HashMap<String, String> getBaseParams() {
        return getParams();
    }

    public HashMap<String, String> baseParams() {
        return getParams();
    }

    public HashMap<String, String> createParams() {
        return getParams();
    }

    public HashMap<String, String> buildParams() {
        return getParams();
    }

    public HashMap<String, String> newParams() {
        return getParams();
    }

    public RequestQueue getRequestQueue() {
        return RequestManager.getInstance().getRequestQueue();
    }

    public void setClientId(String clientId) {
        RequestManager.getInstance().setDeviceId(clientId);
    }
}

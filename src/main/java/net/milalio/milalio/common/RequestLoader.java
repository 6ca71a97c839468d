package net.milalio.milalio.common;

import net.milalio.milalio.callback.ResponseListener;

import java.util.HashMap;

/**
 * An EntityRequest whose listener receives the whole answer (T), started with execute().
 */
public class RequestLoader<T> extends EntityRequest {

    public RequestLoader(String url, HashMap<String, String> params, Class entityClass, ResponseListener<T> callback) {
        super(url, params, entityClass, callback);
    }
}

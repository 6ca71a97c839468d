/*
 * Wraps one API call whose response is typed as BaseEntity combined with the given entity class,
 * keeping at most one live Volley request. Each send cancels the previously stored request before
 * asking RequestManager for a new one, and cancel stops whichever request was sent last. load and
 * execute both send with caching off.
 */
package net.milalio.milalio.common;

import com.android.volley.Request;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.utils.TypeUtils;

public class EntityRequest<T extends DataEntity> {

    private Request request;
    private String url;
    private HashMap<String, String> params;
    private Type entityType;
    private ResponseListener callback;

    public EntityRequest(String url, HashMap<String, String> params, Class entityClass,
                         ResponseListener callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.entityType = entityClass;
    }

    /**
     * isCache is passed straight through to RequestManager, and the returned request is kept so a
     * later send or cancel can stop it.
     */
    public Request send(boolean isCache) {
        if (request != null) {
            request.cancel();
        }
        request = RequestManager.getInstance().getRequest(url, params, callback, TypeUtils.newParameterizedType(BaseEntity.class, entityType), isCache);
        return request;
    }

    public void load() {
        this.send(false);
    }

    public void execute() {
        load();
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}

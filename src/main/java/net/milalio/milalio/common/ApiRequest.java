package net.milalio.milalio.common;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;

import java.util.HashMap;

/**
 * Describes one API request: where it goes, with which parameters, which entity its answer holds,
 * and who receives the parsed answer. Built with all four, it is an EntityRequest that sends itself;
 * a subclass may instead answer the four getters.
 */
public class ApiRequest<T> extends EntityRequest {

    private String url;
    private HashMap<String, String> params;
    private Class entityClass;
    private ResponseListener<T> parser;

    protected ApiRequest() {
        super(null, null, null, null);
    }

    @SuppressWarnings("unchecked")
    public ApiRequest(String url, HashMap<String, String> params, Class entityClass, ResponseListener listener) {
        super(url, params, entityClass, listener);
        this.url = url;
        this.params = params;
        this.entityClass = entityClass;
        this.parser = listener;
    }

    /** The listener gets the answer's data when the server accepted the call; failures are dropped. */
    public ApiRequest(String url, HashMap<String, String> params, Class entityClass, Response.Listener listener) {
        this(url, params, entityClass, dataOnly(listener));
    }

    private static ResponseListener<BaseEntity> dataOnly(final Response.Listener listener) {
        return new ResponseListener<BaseEntity>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(BaseEntity entity) {
                if (entity != null && entity.isSuccess()) {
                    listener.onResponse(entity.getData());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public Class getEntityClass() {
        return entityClass;
    }

    public ResponseListener<T> getParser() {
        return parser;
    }

    /** Sends, taking a cached answer when isCache allows it. */
    public void execute(boolean isCache) {
        send(isCache);
    }

    public void request(boolean isCache) {
        send(isCache);
    }

    public void send() {
        load();
    }

    public void start() {
        load();
    }
}

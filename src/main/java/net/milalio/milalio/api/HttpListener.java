package net.milalio.milalio.api;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;

/**
 * Receives only the data of a successful entity answer; failures go to onFailure, which does
 * nothing unless overridden.
 */
public abstract class HttpListener<T> implements ResponseListener<BaseEntity> {

    public abstract void onSuccess(T data);

    public void onFailure(String message) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseEntity entity) {
        if (entity != null && entity.isSuccess()) {
            onSuccess((T) entity.getData());
        } else {
            onFailure(entity == null ? null : entity.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onFailure(error.getMessage());
    }
}

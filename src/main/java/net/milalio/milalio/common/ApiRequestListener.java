package net.milalio.milalio.common;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;

/**
 * Receives an entity request's answer split into success (the entity) and failure (an ApiError,
 * both for a network failure and for an answer the server marked as failed).
 */
public abstract class ApiRequestListener<T> implements ResponseListener<BaseEntity> {

    public abstract void onSuccess(ApiResponse<T> response);

    public abstract void onFailure(ApiError error);

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseEntity entity) {
        if (entity == null) {
            onSuccess(null);
        } else if (!entity.isSuccess()) {
            onFailure(ApiError.from(entity));
        } else {
            onSuccess(new ApiResponse<T>(entity.getCode(), entity.getMsg(), (T) entity.getData()));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onFailure(ApiError.from(error));
    }
}

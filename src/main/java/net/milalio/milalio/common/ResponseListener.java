package net.milalio.milalio.common;

import com.android.volley.VolleyError;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * Receives a request's data on success (an entity's data, or a page's list with whether more
 * pages exist) and an ApiError on failure, for a network failure and for a refused call alike.
 */
public abstract class ResponseListener<T> implements net.milalio.milalio.callback.ResponseListener<Object> {

    /** @param hasMore for a page, whether more pages exist; false for an entity */
    public abstract void onSuccess(T result, boolean hasMore);

    public void onFailure(ApiError error) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Object response) {
        if (response instanceof BaseListEntity) {
            BaseListEntity page = (BaseListEntity) response;
            if (page.isSuccess() && page.getData() != null) {
                onSuccess((T) page.getData().getList(), page.getData().hasMore());
            } else {
                onFailure(new ApiError(page.getCode(), page.getMsg()));
            }
        } else if (response instanceof BaseEntity) {
            BaseEntity entity = (BaseEntity) response;
            if (entity.isSuccess()) {
                onSuccess((T) entity.getData(), false);
            } else {
                onFailure(ApiError.from(entity));
            }
        } else {
            onFailure(new ApiError(-1, null));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onFailure(ApiError.from(error));
    }
}

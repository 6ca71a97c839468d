/*
 * Turns a Volley answer into typed callbacks. onResponse sorts an entity into success or failure,
 * handing its data to onSuccess or a requester to onError, while onErrorResponse covers network
 * failures. finalState follows either path unless the host activity is finishing.
 */
package net.milalio.milalio.api;

import android.app.Activity;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * Answers of the older request classes.
 */
public class ApiResponse {

    /**
     * Receives a request's answer as its data (the entity, or the page's list) on success, the
     * requester on failure, and finalState after either.
     */
    public abstract static class ApiListener<T> implements ResponseListener<Object> {

        private final Activity host;

        /**
         * With no host, every answer is delivered.
         */
        public ApiListener() {
            this(null);
        }

        /** @param host answers arriving after it finished are dropped; null for none */
        public ApiListener(Activity host) {
            this.host = host;
        }

        public void onSuccess(T data) {
        }

        public void onError(BaseGsonRequester<T> request) {
        }

        protected void finalState(BaseGsonRequester<T> request) {
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            // A finishing host gets no callback at all, not even finalState.
            if (host != null && host.isFinishing()) {
                return;
            }
            BaseGsonRequester<T> requester;
            if (response instanceof BaseListEntity && ((BaseListEntity) response).isSuccess()) {
                BaseListEntity list = (BaseListEntity) response;
                // A successful list answer delivers the page's list, or null when the answer has
                // no data. The cast is unchecked, so a wrong T only fails where the listener uses
                // the value.
                T data = list.getData() == null ? null : (T) list.getData().getList();
                requester = new BaseGsonRequester<>(data, null, null);
                onSuccess(data);
            } else if (response instanceof BaseEntity && ((BaseEntity) response).isSuccess()) {
                T data = (T) ((BaseEntity) response).getData();
                requester = new BaseGsonRequester<>(data, null, null);
                onSuccess(data);
            } else {
                // Any other object, or an entity that is not successful, becomes a failure. Its
                // message falls back to "", which still leaves the requester's isSuccess false
                // because the message is non-null.
                String msg = response instanceof BaseEntity ? ((BaseEntity) response).getMsg()
                        : response instanceof BaseListEntity ? ((BaseListEntity) response).getMsg() : "";
                requester = new BaseGsonRequester<>(null, null, msg == null ? "" : msg);
                onError(requester);
            }
            finalState(requester);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (host != null && host.isFinishing()) {
                return;
            }
            // The requester carries the VolleyError, so isSuccess is false even when getMessage is
            // null.
            BaseGsonRequester<T> requester = new BaseGsonRequester<>(null, error, error.getMessage());
            onError(requester);
            finalState(requester);
        }
    }
}

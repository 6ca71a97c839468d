package net.milalio.milalio.listener;

import com.android.volley.VolleyError;

/**
 * A request listener that needs only the answer: failures are dropped unless onErrorResponse is
 * overridden.
 */
public abstract class ResponseListener<T> implements net.milalio.milalio.callback.ResponseListener<T> {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

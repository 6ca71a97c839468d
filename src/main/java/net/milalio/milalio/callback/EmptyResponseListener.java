/*
 * No-op ResponseListener whose success and error callbacks ignore their arguments, for callers
 * needing neither.
 */
package net.milalio.milalio.callback;

import com.android.volley.VolleyError;

/**
 * Interface methods implemented blank.
 */
public class EmptyResponseListener<T> implements ResponseListener<T> {
    @Override
    public void onResponse(T t) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}

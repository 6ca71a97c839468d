package net.milalio.milalio.api;

import com.android.volley.VolleyError;

/**
 * The outcome of one Gson-parsed request as handed to its listener: the parsed result, or the
 * error (a network failure, or none when the server itself refused the call) with the server's
 * message.
 */
public class BaseGsonRequester<T> {

    private final T result;
    private final VolleyError error;
    private final String message;

    public BaseGsonRequester(T result, VolleyError error, String message) {
        this.result = result;
        this.error = error;
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public VolleyError getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return error == null && message == null;
    }
}

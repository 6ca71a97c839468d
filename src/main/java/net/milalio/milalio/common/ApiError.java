package net.milalio.milalio.common;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import net.milalio.milalio.entity.BaseEntity;

/**
 * A failed API call: the server's code and message, or the network failure behind it.
 */
public class ApiError {

    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** From an answer the server marked as failed. */
    public static ApiError from(BaseEntity entity) {
        return new ApiError(entity.getCode(), entity.getMsg());
    }

    /** From a network or parse failure; the HTTP status is the code when there was an answer. */
    public static ApiError from(VolleyError error) {
        NetworkResponse response = error == null ? null : error.networkResponse;
        return new ApiError(response == null ? -1 : response.statusCode, error == null ? null : error.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

package net.milalio.milalio.common;

/**
 * A successful API answer: the entity the server returned, with its code and message.
 */
public class ApiResponse<T> {

    private final int code;
    private final String message;
    private final T result;

    public ApiResponse(int code, String message, T result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}

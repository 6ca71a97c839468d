package net.milalio.milalio.entity;

/**
 * The answer of the doctor-to-doctor server: {"code", "message", "data"}.
 */
public class BaseEntity2<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

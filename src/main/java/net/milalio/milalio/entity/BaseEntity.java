/*
 * Wraps one server answer, a status code, a message and a typed data object, and exposes them
 * through getters only.
 */
package net.milalio.milalio.entity;

/**
 * The server's answer: {"code": 0, "msg": "...", "data": {...}}; code 0 is success.
 */
public class BaseEntity<T extends DataEntity> {
    private int code;
    private String msg;
    private T data;

    /**
     * Any code other than 0 counts as failure, negative ones included; code 1, for example, gives
     * false.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints data through its own toString, or as null when the answer had none.
        return "BaseEntity{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}

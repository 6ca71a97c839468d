package net.milalio.milalio.entity;

/**
 * The server's answer for a list: {"code": 0, "msg": "...", "data": {"list": [...], ...}}.
 */
public class BaseListEntity<T> {
    private int code;
    private String msg;
    private DataWraperEntity<T> data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataWraperEntity<T> getData() {
        return data;
    }
}

/*
 * An event pairing a fixed type number with an optional value, which is set through a chainable
 * setter.
 */
package net.milalio.milalio.businese.login;

/**
 * EventBus 事件：一个类型号和它带的值（例如 1 = 登录成功，值为当前用户）。
 */
public class TaggedValue<T> {
    private final int type;
    private T value;

    public TaggedValue(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public T getValue() {
        return value;
    }

    /**
     * Returns this, so an event can be built and posted in one expression, e.g. new
     * TaggedValue<>(1).setValue(user).
     */
    public TaggedValue<T> setValue(T value) {
        this.value = value;
        return this;
    }
}

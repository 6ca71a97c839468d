package net.milalio.milalio.businese.msg.im.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IClient {

    /**
     * 关闭
     */
    void disconnect();

    /**
     * 初始化
     */
    void connect(String host,int port);

    void setAutoReconnect(boolean autoReconnect);

    /**
     * 发送数据
     * @param bytes
     * @param callback 发送的结果回调
     */
    void send(byte[] bytes, ResultCallback callback);

    /**
     * 判断当前的IM 是否处于可用状态
     * @return true: 可以发送消息, false: 不能发送消息
     */
    boolean isConnected();

    /**
     * 获得当前状态
     */
    @ClientState
    int getState();



    /**
     * Only a compile-time marker for getState; SOURCE retention drops it from the class file, and
     * it lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ClientState {
    }
}

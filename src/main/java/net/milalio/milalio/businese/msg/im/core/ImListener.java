/*
 * Callbacks for channel connection, typed incoming messages, errors and the client becoming ready.
 */
package net.milalio.milalio.businese.msg.im.core;

public interface ImListener {

    /**
     * 通道已经连接上
     */
    void onConnected();

    void onMessage(int type, byte[] rawMessage);

    void onError(Exception e);

    /**
     * 进入ready状态
     */
    void onClientReady(IClient client);

}

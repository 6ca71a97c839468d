/*
 * Reports whether a send finished, passing the exception on failure.
 */
package net.milalio.milalio.businese.msg.im.core;

/**
 * 发送数据的结果回调
 */

public interface ResultCallback {
    void onSuccess();
    void onFailure(Exception e);
}

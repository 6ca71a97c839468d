/*
 * Holds one string payload, data, and nothing else.
 */
package com.milalio.hybridsdk.param;

/**
 * Native收到消息
 */

public class HybridNativeReceivedMsg {
    public String data;
}

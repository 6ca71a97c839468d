package com.milalio.hybridsdk.param;

/**
 * Hybrid接收到消息
 */

public class HybridParamOnMsgReceived extends HybridParamCallback {
}

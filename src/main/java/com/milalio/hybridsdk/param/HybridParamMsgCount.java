package com.milalio.hybridsdk.param;

/**
 * Hybrid消息数
 */

public class HybridParamMsgCount extends HybridParamCallback {
}

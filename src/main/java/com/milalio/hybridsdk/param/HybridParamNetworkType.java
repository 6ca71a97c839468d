package com.milalio.hybridsdk.param;

/**
 * Hybrid网络类型
 */

public class HybridParamNetworkType extends HybridParamCallback {
}

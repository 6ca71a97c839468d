package com.milalio.hybridsdk.param;

/**
 * Hybrid设备
 */

public class HybridParamDevice extends HybridParamCallback {
}

package com.milalio.hybridsdk.param;

/**
 * Hybrid地理位置
 */

public class HybridParamLocation extends HybridParamCallback {
}

package com.milalio.hybridsdk.param;

/**
 * Hybrid获取设备信息
 */

public class HybridParamGetDevInfo extends HybridParamCallback {
}

package com.milalio.hybridsdk.param;

/**
 * Hybrid截屏
 */

public class HybridParamScreenshot extends HybridParamCallback {
}

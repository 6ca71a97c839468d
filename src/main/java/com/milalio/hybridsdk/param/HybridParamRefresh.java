package com.milalio.hybridsdk.param;

/**
 * Hybrid刷新
 */

public class HybridParamRefresh extends HybridParamCallback {
}

package com.milalio.hybridsdk.param;

/**
 * Hybridjs注入
 */

public class HybridParamInject extends HybridParam {
}

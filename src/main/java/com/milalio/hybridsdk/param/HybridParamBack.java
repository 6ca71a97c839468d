package com.milalio.hybridsdk.param;

/**
 * Hybrid返回
 */

public class HybridParamBack extends HybridParam {

}

package com.milalio.hybridsdk.param;

/**
 * Hybrid评论
 */

public class HybridParamComment extends HybridParamCallback {
}

/*
 * Adds two strings, type and dataId, to the callback fields.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid悬赏
 */

public class HybridParamReward extends HybridParamCallback {
    public String type;
    public String dataId;
}

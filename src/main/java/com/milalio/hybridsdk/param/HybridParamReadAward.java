/*
 * Holds a read-award request: its type and its data id, both as text.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid阅读奖励
 */
public class HybridParamReadAward extends HybridParam {
    public String type;
    public String dataId;
}

/*
 * Holds two strings, target and source, besides the inherited id.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid收集
 */

public class HybridParamCollect extends HybridParam {
    public String target;
    public String source;
}

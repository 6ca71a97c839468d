/*
 * Holds a single open flag, true by default, besides the inherited id.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid停止缓存
 */

public class HybridParamColseCache extends HybridParam {
    public boolean open = true;
}

/*
 * Event parameter whose constructor sets both the hybrid id and an int type.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid本地事件
 */

public class HybridParamLocalEvent extends HybridParam {
    public int type;

    public HybridParamLocalEvent(int hybridId, int type) {
        this.type = type;
        this.id = hybridId;
    }
}

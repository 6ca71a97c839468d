/*
 * Holds two flags, display and animate, both false unless set.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid显示头部
 */

public class HybridParamShowHeader extends HybridParam {
    public boolean display;
    public boolean animate;
}

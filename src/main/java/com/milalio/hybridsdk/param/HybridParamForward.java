/*
 * Navigation parameters naming a topage with a type and animation that default to NATIVE and PUSH,
 * and hasnavgation true.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid跳转
 */

public class HybridParamForward extends HybridParam {
    public HybridParamType type = HybridParamType.NATIVE;
    public String topage;
    public HybridParamAnimation animate = HybridParamAnimation.PUSH;
    // navigation
    public boolean hasnavgation = true;
}

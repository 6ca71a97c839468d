/*
 * Adds a single openId string to the inherited callback parameters.
 */
package com.milalio.hybridsdk.param;

/**
 * 医患通电子签约
 */
public class HybridParamYwqTelSign extends HybridParamCallback {
    public String openId;
}

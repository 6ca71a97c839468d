/*
 * Holds one order URL string, orderurl, besides the inherited id.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid旧版本支付
 */

public class HybridParamOldPay extends HybridParam {
    public String orderurl;
}

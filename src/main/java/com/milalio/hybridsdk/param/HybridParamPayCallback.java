/*
 * Holds the integer status a page reports for a finished payment.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid支付结果
 */
public class HybridParamPayCallback extends HybridParamCallback {
    private int status;

    public int getStatus() {
        return status;
    }
}

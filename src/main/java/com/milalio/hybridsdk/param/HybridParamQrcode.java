package com.milalio.hybridsdk.param;

/**
 * Hybrid二维码
 */

public class HybridParamQrcode extends HybridParamCallback {
}

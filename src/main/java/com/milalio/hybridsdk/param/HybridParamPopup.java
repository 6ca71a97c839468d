/*
 * Adds one image URL string, imgUrl, to the callback fields.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid弹出
 */

public class HybridParamPopup extends HybridParamCallback {
    public String imgUrl;
}

/*
 * Login request parameters, adding no fields to HybridParamCallback.
 */
package com.milalio.hybridsdk.param;

public class HybridParamWechatLogin extends HybridParamCallback {
}

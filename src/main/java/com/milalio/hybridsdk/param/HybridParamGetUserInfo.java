package com.milalio.hybridsdk.param;

/**
 * Hybrid获取用户信息
 */

public class HybridParamGetUserInfo extends HybridParamCallback {
}

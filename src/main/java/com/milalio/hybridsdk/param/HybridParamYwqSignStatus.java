package com.milalio.hybridsdk.param;

/**
 * 获取用户签约医患通电子签约的状态
 */
public class HybridParamYwqSignStatus extends HybridParamCallback {
}

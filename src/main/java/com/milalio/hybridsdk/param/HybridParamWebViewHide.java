package com.milalio.hybridsdk.param;

/**
 * 隐藏 native 中的 webview
 */

public class HybridParamWebViewHide extends HybridParamCallback {
}

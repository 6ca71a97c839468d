package com.milalio.hybridsdk.param;

/**
 * 显示 native 中的webview
 */

public class HybridParamWebViewShow extends HybridParamCallback {
}

/*
 * Holds the text a page asks to place on the clipboard. content has no setter and is read through
 * getContent.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid复制到剪贴板
 */
public class HybridParamCopy extends HybridParamCallback {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "HybridParamCopy{content='" + content + "'}";
    }
}

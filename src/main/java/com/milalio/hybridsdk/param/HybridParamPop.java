/*
 * Holds how many pages the page asks to close, as num.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid关闭页面数
 */
public class HybridParamPop extends HybridParam {
    private int num;

    public int getNum() {
        return num;
    }
}

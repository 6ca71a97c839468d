package com.milalio.hybridsdk.param;

import java.util.List;

/**
 * Hybrid更新头部: 标题和右侧按钮, 按钮点击时以按钮的 callback 回调页面
 */
public class HybridParamUpdateHeader extends HybridParam {
    public String title;
    public List<HybridParamCallback> right;

    /**
     * Gives the header buttons the hybrid id of the page, so their clicks answer that page.
     */
    public void setHybridParamCallbackId(int id) {
        if (right != null) {
            for (HybridParamCallback button : right) {
                button.id = id;
            }
        }
    }
}

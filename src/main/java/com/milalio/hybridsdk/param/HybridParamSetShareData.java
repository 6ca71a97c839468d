/*
 * Share data set by a page, turned into a HybridParamShare by cover.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid设置分享数据
 */

public class HybridParamSetShareData extends HybridParam {
    public String title;
    public String desc;
    public String image;
    public String link = "";
    public String[] type;

    /**
     * Passes the id, text, image, link and type array as they are; the new share holds the same
     * array object.
     */
    public HybridParamShare cover() {
        return new HybridParamShare(id, title, desc, image, link, type);
    }
}

/*
 * Share parameters: type names, title, description, image, web link, inner link, a data type name
 * and a group name, with link defaulting to empty.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid分享
 */

public class HybridParamShare extends HybridParam {
    public String types[];
    public String title;
    public String desc;
    public String image;
    //网页地址
    public String link = "";
    //H5分享页内部地址
    public String innerlink;
    //跳转到站内页的类型名
    public String dataType;
    //群聊名称
    public String groupName;

    public HybridParamShare() {
    }

    /**
     * Sets only the id and the five given fields; innerlink, dataType and groupName stay null.
     */
    public HybridParamShare(int hybridId, String title, String desc, String image, String link, String[] types) {
        this.id = hybridId;
        this.title = title;
        this.desc = desc;
        this.image = image;
        this.link = link;
        this.types = types;
    }
}

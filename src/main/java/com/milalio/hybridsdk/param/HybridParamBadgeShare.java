/*
 * Holds a page's badge share request; the activity turns it into an ordinary HybridParamShare.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid勋章分享
 */
public class HybridParamBadgeShare extends HybridParam {
    public String title;
    public String desc;
    public String image;
    public String link = "";
    public String[] types;
}

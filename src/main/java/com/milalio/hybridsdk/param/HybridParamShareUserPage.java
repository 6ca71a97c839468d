/*
 * Adds share text, image and URL plus int userid, focusstatus, reported and type values to the
 * callback fields.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid分享用户页面
 */

public class HybridParamShareUserPage extends HybridParamCallback {

    public String title;
    public String content;
    public String image;
    public String url;
    public int userid;
    public int focusstatus;
    public int reported;
    public int type;
}

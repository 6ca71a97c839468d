/*
 * Integer codes for the kind of content in ShareContentParams.getType(). ShareSdkHelper uses them
 * to pick image versus webpage shares, Weibo and Moments text, card images and team-share text.
 * The values are not in declaration order, and 11 is not defined.
 */
package net.milalio.milalio.sharesdk.share;

public  interface ShareType {
    public static final int TYPE_CASE = 1;
    public static final int TYPE_VISIT = 2;
    public static final int TYPE_CARD = 3;
    public static final int TYPE_CIRCLE = 4;
    public static final int TYPE_NEWS = 5;
    public static final int TYPE_GROUP = 6;
    public static final int TYPE_RANKING_LIST_TOTAL = 7;
    public static final int TYPE_RANKING_LIST_CASE = 8;
    public static final int TYPE_RANKING_LIST_SECTION = 9;
    public static final int TYPE_DISEASE_CASE = 10;
    public static final int TYPE_VIDEO = 13;
    public static final int TYPE_DISEASE_VIDEO = 12;
    public static final int TYPE_LIVE = 15;
    public static final int TYPE_POST = 16;
    public static final int TYPE_H5 = 17;
    public static final int TYPE_TEAM_SHARE = 18;
    public static final int TYPE_TIME_SHARE = 19;
    public static final int TYPE_TOPIC_SHARE = 20;
    public static final int TYPE_TPL = 21;
    public static final int TYPE_IMAGE = 14;// 图片


}

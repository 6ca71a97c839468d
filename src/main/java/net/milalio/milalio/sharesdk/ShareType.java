/*
 * Integer codes for the kind of content being shared, passed as the first custom flag to the
 * custom share platforms; DoctorsCircleCustomize acts on 5, 7, 8 and 9.
 */
package net.milalio.milalio.sharesdk;

public class ShareType {

    public static final int TYPE_CASE = 1;//1病例库
    public static final int TYPE_VISIT = 2;//2动态
    public static final int TYPE_CARD = 3;//3名片
    public static final int TYPE_CIRCLE = 4;//4圈子
    public static final int TYPE_NEWS = 5;//5资讯
    public static final int TYPE_GROUP = 6;//6圈子
    public static final int TYPE_RANKING_LIST_TOTAL = 7;//7会员排行榜
    public static final int TYPE_RANKING_LIST_CASE = 8;//8排行榜病例
    public static final int TYPE_RANKING_LIST_SECTION = 9;//9会员排行榜科室
    public static final int TYPE_DISEASE_CASE = 10;
    public static final int TYPE_DISEASE_VIDEO = 12;
    public static final int TYPE_VIDEO = 13;
    public static final int TYPE_IMAGE = 14;
}

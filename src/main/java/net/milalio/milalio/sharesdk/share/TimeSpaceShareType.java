/*
 * Content codes 0 to 6 sent as the feed's "type" by TimeSpaceCustomize. They are numbered apart
 * from ShareType: image is 6 here but 14 there.
 */
package net.milalio.milalio.sharesdk.share;

public interface TimeSpaceShareType {

    public static final int TYPE_CASE = 0;      // 病例文章
    public static final int TYPE_POST = 1;      // 帖子文章
    public static final int TYPE_VIDEO = 2;     // 视频文章
    public static final int TYPE_LIVE = 3;      // 直播文章
    public static final int TYPE_H5 = 4;        // H5文章
    public static final int TYPE_GROUP = 5;     // 群组
    public static final int TYPE_IMAGE = 6;     // 图片

}

/*
 * Builds the url of a remote image scaled to a width and height in pixels by handing both to
 * GlideUtil.checkUrl. The other three url methods are aliases of thumbnailUrl, and the constants
 * are sizes to pass as those pixels.
 */
package net.milalio.milalio.utils;

import com.cn.glidelib.GlideUtil;

/**
 * Urls of remote images scaled on the server to a size in pixels.
 */
public class ImageUrlUtil {

    public static final int SMALL_SIZE = 200;
    public static final int THUMBNAIL_SIZE = 300;
    /**
     * Same value as THUMBNAIL_SIZE, 300.
     */
    public static final int THUMB_SIZE = THUMBNAIL_SIZE;
    public static final int BIG_SIZE = 1080;

    public static String thumbnailUrl(String url, int width, int height) {
        return GlideUtil.checkUrl(url, width, height);
    }

    public static String getResizedUrl(String url, int width, int height) {
        return thumbnailUrl(url, width, height);
    }

    public static String resize(String url, int width, int height) {
        return thumbnailUrl(url, width, height);
    }

    public static String formatUrl(String url, int width, int height) {
        return thumbnailUrl(url, width, height);
    }
}

// Stand-in for the KSY player widget's VideoQualityHelper: names a quality code (1 smooth, 2 standard, 3 high, 4 super).
package com.ksy.media.widget.model;

public class VideoQualityHelper {

    private static final String[] NAMES = {"流畅", "标清", "高清", "超清"};

    public static String getQualityName(int qualityCode) {
        return qualityCode >= 1 && qualityCode <= NAMES.length ? NAMES[qualityCode - 1] : String.valueOf(qualityCode);
    }
}

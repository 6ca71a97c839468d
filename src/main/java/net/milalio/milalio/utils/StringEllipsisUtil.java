package net.milalio.milalio.utils;

/**
 * Cuts names for display by characters (code points), so an emoji is never split in half.
 */
public class StringEllipsisUtil {

    /**
     * The code points from start (inclusive) to end (exclusive), clamped to the string.
     */
    public static String subString(String s, int start, int end) {
        if (s == null) {
            return "";
        }
        int count = s.codePointCount(0, s.length());
        start = Math.max(0, Math.min(start, count));
        end = Math.max(start, Math.min(end, count));
        return s.substring(s.offsetByCodePoints(0, start), s.offsetByCodePoints(0, end));
    }

    public static String substring(String s, int start, int end) {
        return subString(s, start, end);
    }
}

package net.milalio.milalio.utils;

/**
 * Track paths for screens opened from links, and phone number checks.
 */
public class UrlUtil {

    public static String toActionPath(String path) {
        return TrackUtils.buildEventName(path);
    }

    public static String buildFrom(String path) {
        return TrackUtils.buildFrom(path);
    }

    public static String buildPageName(String path) {
        return TrackUtils.buildPageName(path);
    }

    public static boolean isPhoneNumber(String number) {
        return TrackUtils.isMobileNumber(number);
    }
}

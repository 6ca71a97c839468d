/*
 * Formats a millisecond epoch time as text with a caller-given SimpleDateFormat pattern, in the
 * default locale and time zone.
 */
package net.milalio.milalio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
    private static int timeZoneOffset = TimeZone.getDefault().getRawOffset();

    public static String formatTime(long time, String format) {
        Date date = new Date(time);
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}

package net.milalio.milalio.utils;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. Times are milliseconds unless a method says otherwise; where the caller
 * passes a stored timestamp as is, values below 10^11 are taken as seconds.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    public static void log(String message) {
        Log.d("DateUtils", System.currentTimeMillis() + " " + message);
    }

    /**
     * "2017-07-14 10:30".
     */
    public static String formatTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * Time relative to now (or to a later reference time when now is not 0): "刚刚" under a
     * minute, "n分钟前", "n小时前", "昨天 HH:mm", then "MM-dd" this year and "yyyy-MM-dd" before;
     * a time after the reference reads its date and time.
     */
    public static String formatTime(long time, long now) {
        long ref = now > 0 ? now : System.currentTimeMillis();
        long diff = ref - time;
        if (diff < 0) {
            return formatTime(time);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY && isSameDay(time, ref)) {
            return diff / HOUR + "小时前";
        }
        if (isSameDay(time, ref - DAY)) {
            return "昨天 " + format("HH:mm", time);
        }
        return isSameYear(time, ref) ? format("MM-dd", time) : format("yyyy-MM-dd", time);
    }

    private static boolean isSameDay(long a, long b) {
        return format("yyyyMMdd", a).equals(format("yyyyMMdd", b));
    }

    private static boolean isSameYear(long a, long b) {
        return format("yyyy", a).equals(format("yyyy", b));
    }

    public static String formatFeedTime(long time) {
        return formatTime(time, 0L);
    }

    public static String formatUpdateTime(long time) {
        return formatTime(time, 0L) + "更新";
    }

    public static String formatPublishTime(long time) {
        return formatTime(toMillis(time), 0L);
    }

    /**
     * Message time: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else the full date.
     */
    public static String formatMsgTime(long timestamp) {
        long time = toMillis(timestamp);
        long now = System.currentTimeMillis();
        if (isSameDay(time, now)) {
            return format("HH:mm", time);
        }
        if (isSameDay(time, now - DAY)) {
            return "昨天 " + format("HH:mm", time);
        }
        return isSameYear(time, now) ? format("MM-dd HH:mm", time) : format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * "HH:mm" today, "MM-dd" otherwise.
     */
    public static String formatShortTime(long timestamp) {
        long time = toMillis(timestamp);
        return isSameDay(time, System.currentTimeMillis()) ? format("HH:mm", time) : format("MM-dd", time);
    }

    /**
     * Two messages more than five minutes apart get a time line between them.
     */
    public static boolean isTimeGapLarge(long current, long last) {
        return Math.abs(toMillis(current) - toMillis(last)) > 5 * MINUTE;
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatTimestamp(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatYear(long time) {
        return format("yyyy", time);
    }

    /**
     * "2019.01" gives the first moment of January 2019.
     */
    public static long parseDate(String text) throws ParseException {
        return new SimpleDateFormat("yyyy.MM", Locale.CHINA).parse(text).getTime();
    }

    /**
     * "MM-dd HH:mm-HH:mm" within a day, else both ends in full; the start alone when there is no end (0).
     */
    public static String formatTimeRange(long start, long end) {
        if (end == 0) {
            return format("MM-dd HH:mm", start);
        }
        if (isSameDay(start, end)) {
            return format("MM-dd HH:mm", start) + "-" + format("HH:mm", end);
        }
        return format("MM-dd HH:mm", start) + "-" + format("MM-dd HH:mm", end);
    }

    /**
     * "1天2小时3分" from the largest non-zero unit down to minutes; under a minute "1分".
     */
    public static String formatCountdown(long millis) {
        long days = millis / DAY;
        long hours = millis % DAY / HOUR;
        long minutes = Math.max(millis % HOUR / MINUTE, days == 0 && hours == 0 ? 1 : 0);
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        return sb.append(minutes).append("分").toString();
    }

    /**
     * "mm:ss", or "H:mm:ss" from an hour on.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * Writes the remaining seconds as "HH:mm:ss" into the view.
     */
    public static void showCountDown(TextView view, long seconds) {
        view.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    /**
     * Disables the view and counts "60s", "59s"... down, then restores its text and enables it.
     */
    public static void startCountDown(final TextView view, int seconds) {
        final CharSequence original = view.getText();
        view.setEnabled(false);
        new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                view.setText(original);
                view.setEnabled(true);
            }
        }.start();
    }

    /**
     * Reposting a comment to the user's timespace is open to certified users only.
     */
    public static boolean isRepostAllowed() {
        return AccountUtil.isCertifySuccess();
    }

    public static boolean isSyncTimespaceAvailable() {
        return isRepostAllowed();
    }

    /** The date days days after date (before it for a negative count), same time of day. */
    public static Date addDays(Date date, int days) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** A time in milliseconds; a value small enough to be seconds (before 1973 in ms) is made ms. */
    public static long normalizeMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }
}

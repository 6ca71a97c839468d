/*
 * Gathers tracking-name builders and a set of unrelated text helpers as static methods. Every name
 * builder returns its argument unchanged through path. buildTarget and its aliases join a name and
 * an id with a slash, and track hands a finished name to TrackManager. The remaining helpers
 * validate, mask, filter, encode or format strings for input fields, URLs and display, and share
 * the character pool and random generator declared first.
 */
package net.milalio.milalio.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import net.milalio.milalio.common.track.TrackManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Builds the names that TrackManager records. A page, event or source is a path such as
 * "casem/42" or "comment/7:3"; TrackManager puts the current page in front of names that carry
 * none, so every builder hands the path on as given. The rest are small text helpers the same
 * screens use.
 */
public class TrackUtils {

    /**
     * 62 letters and digits that randomString draws from, each with equal chance.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    /**
     * Identity mapping that every builder below routes through, so a change here alters all page,
     * event, track and source names at once; null stays null.
     */
    private static String path(String path) {
        return path;
    }

    /**
     * Each method from here to parseTrackFrom returns exactly what path returns; they differ only
     * in name.
     */
    public static String buildPageName(String path) { return path(path); }
    public static String buildPagePath(String path) { return path(path); }
    public static String buildPage(String path) { return path(path); }
    public static String pageName(String path) { return path(path); }
    public static String getPageName(String path) { return path(path); }
    public static String toPageName(String path) { return path(path); }
    public static String formatPageName(String path) { return path(path); }
    public static String formatPagePath(String path) { return path(path); }
    public static String toPageKey(String path) { return path(path); }
    public static String buildEventName(String path) { return path(path); }
    public static String buildEventId(String path) { return path(path); }
    public static String buildEventKey(String path) { return path(path); }
    public static String buildEventPath(String path) { return path(path); }
    public static String buildEvent(String path) { return path(path); }
    public static String buildContactEvent(String path) { return path(path); }
    public static String eventName(String path) { return path(path); }
    public static String getEventName(String path) { return path(path); }
    public static String formatEventName(String path) { return path(path); }
    public static String formatEvent(String path) { return path(path); }
    public static String createEvent(String path) { return path(path); }
    public static String event(String path) { return path(path); }
    public static String buildTrackName(String path) { return path(path); }
    public static String getTrackName(String path) { return path(path); }
    public static String buildTrackPath(String path) { return path(path); }
    public static String buildTrackKey(String path) { return path(path); }
    public static String trackPath(String path) { return path(path); }
    public static String toTrackPath(String path) { return path(path); }
    public static String toTrackKey(String path) { return path(path); }
    public static String toTrackUrl(String path) { return path(path); }
    public static String formatTrackPath(String path) { return path(path); }
    public static String getTrackPath(String path) { return path(path); }
    public static String buildPath(String path) { return path(path); }
    public static String buildFrom(String path) { return path(path); }
    public static String buildFromTag(String path) { return path(path); }
    public static String fromName(String path) { return path(path); }
    public static String parseTrackFrom(String url) { return path(url); }

    /**
     * "user", 42 gives "user/42".
     */
    public static String buildTarget(String name, long id) {
        // String concatenation turns a null name into "null/42".
        return name + "/" + id;
    }

    /**
     * Alias of buildTarget with the same slash join.
     */
    public static String createFrom(String name, long id) {
        return buildTarget(name, id);
    }

    public static String fromNameWithId(String name, long id) {
        return buildTarget(name, id);
    }

    /**
     * Records the event on the current page; an empty name records nothing.
     */
    public static void track(Context context, String event) {
        if (!TextUtils.isEmpty(event)) {
            TrackManager.getInstance().onEvent(event);
        }
    }

    /**
     * Filters that keep at most max characters and say so when input is cut.
     */
    public static InputFilter[] getLengthFilters(final Context context, final int max) {
        // LengthFilter returns null when the edit fits, and otherwise returns the part of the
        // input that fits, so a non-null result means input was cut. With max 10 and 9 characters
        // already present, typing 3 keeps the first 1 and shows the toast.
        return new InputFilter[]{new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null && context != null) {
                    // The toast reads "at most N characters", with max in place of N.
                    ToastUtils.show(context, "最多输入" + max + "个字");
                }
                return result;
            }
        }};
    }

    /**
     * These three return the same one-element filter array as getLengthFilters.
     */
    public static InputFilter[] lengthLimitFilters(Context context, int max) { return getLengthFilters(context, max); }
    public static InputFilter[] lengthFilters(Context context, int max) { return getLengthFilters(context, max); }
    public static InputFilter[] getInputFilters(Context context, int max) { return getLengthFilters(context, max); }

    public static boolean isMobileNumber(String number) {
        // Null is rejected here before ValidateUtils sees it.
        return number != null && ValidateUtils.isValidPhone(number);
    }

    /**
     * Visible ASCII only (letters, digits and symbols, no spaces or Chinese).
     */
    public static boolean isValidPassword(String password) {
        // The range 0x21 to 0x7E is printable ASCII without the space; the + also rejects an empty
        // string.
        return password != null && password.matches("^[\\x21-\\x7E]+$");
    }

    /**
     * Counts a character outside ASCII as two.
     */
    public static int getCharLength(String text) {
        int length = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Works per UTF-16 unit, so "ab中" gives 4, and an emoji made of two surrogates
                // also gives 4.
                length += text.charAt(i) > 0x7F ? 2 : 1;
            }
        }
        return length;
    }

    /**
     * "13812345678" gives "138****5678"; other lengths are returned as given.
     */
    public static String formatPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and last four digits and masks the four between them.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isBlank(String text) {
        // trim removes every character up to U+0020, so a string made only of spaces or control
        // characters counts as blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * A typed search keyword without the blanks around it.
     */
    public static String filterKeyword(String keyword) {
        // Null becomes an empty string, so callers can search without a null check.
        return keyword == null ? "" : keyword.trim();
    }

    /**
     * A run of seven or more digits (spaces and dashes ignored) or a named contact channel.
     */
    public static boolean containsContactInfo(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        // Spaces and dashes are dropped before the digit test, so "138 1234-5678" counts; (?s)
        // lets a match span line breaks. Lower-casing lets "QQ" and "WeChat" match.
        return lower.replaceAll("[\\s-]", "").matches("(?s).*\\d{7,}.*")
                || lower.contains("微信") || lower.contains("weixin") || lower.contains("wechat")
                || lower.contains("qq") || lower.contains("电话") || lower.contains("手机号");
    }

    public static String formatMessage(String text) {
        return text == null ? null : text.trim();
    }

    /**
     * 0.25f gives "25%".
     */
    public static String formatPercent(float ratio) {
        // Math.round of a float returns an int, so the percent has no decimals: 0.5f gives "50%",
        // and halves round up.
        return Math.round(ratio * 100) + "%";
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // A negative length throws from the StringBuilder constructor; zero gives an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static void copyToClipboard(Context context, String text) {
        // A null ClipboardManager skips the copy silently; the clip has no label.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Appends the parameters URL-encoded, after '?' or '&' as the URL needs.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // A URL that already has a query continues it with '&': "a?x=1" plus k="v w" gives
        // "a?x=1&k=v+w".
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            // After the first parameter, every later one is joined with '&'.
            sep = '&';
        }
        return sb.toString();
    }

    public static String addParams(String url, Map<String, String> params) {
        return appendParams(url, params);
    }

    private static String encode(String s) {
        try {
            // A null key or value is encoded as empty text, so it shows as "k=" rather than
            // "k=null".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * A price in fen shown in yuan, whole yuan only (1990 gives "19").
     */
    public static String formatPrice(Context context, int priceFen) {
        // Integer division drops the fen: 99 gives "0" and -150 gives "-1".
        return String.valueOf(priceFen / 100);
    }
}

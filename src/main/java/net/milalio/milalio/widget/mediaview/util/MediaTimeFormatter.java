/*
 * Static helpers for the media views: clock-style play times, dp-to-pixel conversion, and the
 * window's display size.
 */
package net.milalio.milalio.widget.mediaview.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;

import java.util.Locale;

/**
 * Play times and sizes for the media player views.
 */
public class MediaTimeFormatter {

    /**
     * Milliseconds as "mm:ss", or "H:mm:ss" from an hour on.
     */
    public static String formatTime(long millis) {
        // Negative input counts as zero. For example, 3725000 ms is 3725 s, which gives 1:02:05;
        // 65000 ms gives 01:05.
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // Locale.US keeps the digits ASCII whatever the device locale.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics metrics(Window window) {
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Window window) {
        return metrics(window).widthPixels;
    }

    public static int getScreenHeight(Window window) {
        return metrics(window).heightPixels;
    }
}

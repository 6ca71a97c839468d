// Stand-in for the qpdstudio logger (com.qpdstudio.logger), which no registry here serves; it logs through android.util.Log.
package com.qpdstudio.logger.util;

import android.util.Log;

/** Formatted logging (String.format with the given args) under a tag. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, args.length == 0 ? format : String.format(format, args));
    }
}

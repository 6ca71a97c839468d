// Stand-in for heaven7 android-common-util (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Logging through android.util.Log; messages below the level set by {@link #setLevel(int)} are dropped. */
public final class Logger {

    /** The lowest android.util.Log priority that is written. */
    private static volatile int sLevel = Log.VERBOSE;

    private Logger() {
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String method, String msg) {
        log(Log.DEBUG, tag, format(method, msg));
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void i(String tag, String method, String msg) {
        log(Log.INFO, tag, format(method, msg));
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void w(String tag, String method, String msg) {
        log(Log.WARN, tag, format(method, msg));
    }

    public static void w(String tag, Throwable e) {
        log(Log.WARN, tag, toString(e));
    }

    public static void e(String tag, String method, String msg) {
        log(Log.ERROR, tag, format(method, msg));
    }

    /** The stack trace of e as text. */
    public static String toString(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    private static String format(String method, String msg) {
        return "called [ " + method + "() ]: " + msg;
    }

    private static void log(int priority, String tag, String msg) {
        if (priority >= sLevel) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}

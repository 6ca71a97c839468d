// Stand-in for the qpdstudio logger (com.qpdstudio.logger), which no registry here serves; it logs through android.util.Log.
package com.qpdstudio.logger;

import android.util.Log;

/**
 * Formatted logging (String.format with the given args) under a default or a one-off tag,
 * as the {@link Settings} given to {@link #init} say.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";
    private static volatile Settings settings = new Settings();

    private Logger() {
    }

    public static void init(Settings s) {
        settings = s;
    }

    /** Logs under the given tag. */
    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, DEFAULT_TAG, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, DEFAULT_TAG, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, DEFAULT_TAG, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, DEFAULT_TAG, message, args);
    }

    /** Logs the object's string form. */
    public static void object(Object object) {
        log(Log.DEBUG, DEFAULT_TAG, String.valueOf(object));
    }

    /** Writes under one tag. */
    public static final class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(String message, Object... args) {
            log(Log.DEBUG, tag, message, args);
        }

        public void i(String message, Object... args) {
            log(Log.INFO, tag, message, args);
        }
    }

    static void log(int priority, String tag, String message, Object... args) {
        Settings s = settings;
        if (!s.showLog) {
            return;
        }
        String text = args.length == 0 ? String.valueOf(message) : String.format(message, args);
        if (s.showMethodLink) {
            for (StackTraceElement e : new Throwable().getStackTrace()) {
                if (!e.getClassName().startsWith(Logger.class.getName())) {
                    text = "(" + e.getFileName() + ":" + e.getLineNumber() + ") " + text;
                    break;
                }
            }
        }
        if (s.showThreadInfo) {
            text = "[" + Thread.currentThread().getName() + "] " + text;
        }
        Log.println(priority, tag, text);
    }
}

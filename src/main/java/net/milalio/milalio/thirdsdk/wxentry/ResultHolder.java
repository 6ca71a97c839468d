/*
 * Holds a result code and message in static fields shared across the process; only setters are
 * exposed, so values are written here but not read back through this class.
 */
package net.milalio.milalio.thirdsdk.wxentry;

public class ResultHolder {
    private static int code;
    private static String message;

    public static void setMessage(String message) {
        ResultHolder.message = message;
    }

    public static void setCode(int code) {
        ResultHolder.code = code;
    }
}

/*
 * Turns numeric status codes into user-facing text by looking them up in one static table that a
 * static initializer fills from the app's string resources. getMessage reads the table and, for a
 * code that has no entry or an empty entry, builds a fallback string that embeds the code number.
 * setMessage lets other code add or replace entries at run time. Because the table is static and
 * shared, a setMessage call changes what every later getMessage returns for that code, for the
 * rest of the process.
 */
package net.milalio.milalio.api;

import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;

/**
 * All members are static and there is no instance state, so callers use the class directly without
 * creating it.
 */
public class StatusMessages {
    /**
     * Maps each integer status code to its text. SparseArray keeps its keys sorted and finds them
     * by binary search, so the order of the puts below does not affect lookup. A put on a key that
     * already exists replaces its value, which is how setMessage overrides a bundled text.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    static {
        // The class cannot initialize until MilalioApp.getApplication() returns an Application.
        // Every string is resolved once here, in the locale active at first use, and is not
        // reloaded after a locale change.
        Application app = MilalioApp.getApplication();
        // Each put resolves its text with getString at once rather than storing the resource id.
        // Keys run from small values such as 0 up to nine-digit values such as 200007003, and all
        // of them fit in an int key.
        messages.put(0, app.getString(R.string.status_code_0));
        messages.put(1, app.getString(R.string.status_code_1));
        messages.put(2, app.getString(R.string.status_code_2));
        messages.put(3, app.getString(R.string.status_code_3));
        messages.put(10401, app.getString(R.string.status_code_10401));
        messages.put(10403, app.getString(R.string.status_code_10403));
        messages.put(10405, app.getString(R.string.status_code_10405));
        messages.put(20001, app.getString(R.string.status_code_20001));
        messages.put(20002, app.getString(R.string.status_code_20002));
        messages.put(20003, app.getString(R.string.status_code_20003));
        messages.put(20004, app.getString(R.string.status_code_20004));
        messages.put(20005, app.getString(R.string.status_code_20005));
        messages.put(20006, app.getString(R.string.status_code_20006));
        messages.put(200061, app.getString(R.string.status_code_200061));
        messages.put(20013, app.getString(R.string.status_code_20013));
        // Code 20012 is filled from the status_code_20013 resource, so 20012 and 20013 show the
        // same text.
        messages.put(20012, app.getString(R.string.status_code_20013));
        messages.put(20011, app.getString(R.string.status_code_20011));
        messages.put(20020, app.getString(R.string.status_code_20020));
        messages.put(21001, app.getString(R.string.status_code_21001));
        messages.put(21002, app.getString(R.string.status_code_21002));
        messages.put(21003, app.getString(R.string.status_code_21003));
        messages.put(21004, app.getString(R.string.status_code_21004));
        messages.put(21005, app.getString(R.string.status_code_21005));
        messages.put(21006, app.getString(R.string.status_code_21006));
        messages.put(21007, app.getString(R.string.status_code_21007));
        messages.put(21008, app.getString(R.string.status_code_21008));
        messages.put(21009, app.getString(R.string.status_code_21009));
        messages.put(20053, app.getString(R.string.status_code_20053));
        messages.put(51003, app.getString(R.string.status_code_51003));
        messages.put(51006, app.getString(R.string.status_code_51006));
        messages.put(10001, app.getString(R.string.status_code_10001));
        messages.put(10002, app.getString(R.string.status_code_10002));
        messages.put(10003, app.getString(R.string.status_code_10003));
        messages.put(10004, app.getString(R.string.status_code_10004));
        messages.put(10005, app.getString(R.string.status_code_10005));
        messages.put(10006, app.getString(R.string.status_code_10006));
        messages.put(10007, app.getString(R.string.status_code_10007));
        messages.put(10008, app.getString(R.string.status_code_10008));
        messages.put(10009, app.getString(R.string.status_code_10009));
        messages.put(10010, app.getString(R.string.status_code_10010));
        messages.put(10015, app.getString(R.string.status_code_10015));
        messages.put(10012, app.getString(R.string.status_code_10012));
        messages.put(2100001, app.getString(R.string.status_code_2100001));
        messages.put(2000001, app.getString(R.string.status_code_2000001));
        messages.put(20031, app.getString(R.string.status_code_20031));
        messages.put(30001, app.getString(R.string.status_code_30001));
        messages.put(30002, app.getString(R.string.status_code_30002));
        messages.put(30003, app.getString(R.string.status_code_30003));
        messages.put(30004, app.getString(R.string.status_code_30004));
        messages.put(30005, app.getString(R.string.status_code_30005));
        messages.put(30008, app.getString(R.string.status_code_30008));
        messages.put(30010, app.getString(R.string.status_code_30010));
        messages.put(30011, app.getString(R.string.status_code_30011));
        messages.put(40001, app.getString(R.string.status_code_40001));
        messages.put(777777, app.getString(R.string.status_code_777777));
        messages.put(1300001, app.getString(R.string.status_code_1300001));
        messages.put(1300002, app.getString(R.string.status_code_1300002));
        messages.put(1300003, app.getString(R.string.status_code_1300003));
        messages.put(1300004, app.getString(R.string.status_code_1300004));
        messages.put(1300005, app.getString(R.string.status_code_1300005));
        messages.put(1300006, app.getString(R.string.status_code_1300006));
        messages.put(1300007, app.getString(R.string.status_code_1300007));
        messages.put(1300010, app.getString(R.string.status_code_1300010));
        messages.put(1300011, app.getString(R.string.status_code_1300011));
        messages.put(90001, app.getString(R.string.status_code_90001));
        messages.put(60002, app.getString(R.string.status_code_60002));
        messages.put(60003, app.getString(R.string.status_code_60003));
        messages.put(60004, app.getString(R.string.status_code_60004));
        messages.put(60005, app.getString(R.string.status_code_60005));
        messages.put(60006, app.getString(R.string.status_code_60006));
        messages.put(60007, app.getString(R.string.status_code_60007));
        messages.put(60009, app.getString(R.string.status_code_60009));
        // Codes 60013 and 60014 take their text from resources outside the status_code_ naming
        // used by the other entries.
        messages.put(60013, app.getString(R.string.detail_alread_close));
        messages.put(60014, app.getString(R.string.already_order_new_simple));
        messages.put(50004, app.getString(R.string.status_code_50004));
        messages.put(423, app.getString(R.string.status_code_423));
        messages.put(1510002, app.getString(R.string.status_code_1510002));
        messages.put(1501001, app.getString(R.string.status_code_1501001));
        messages.put(18000001, app.getString(R.string.status_code_18000001));
        messages.put(18000002, app.getString(R.string.status_code_18000002));
        messages.put(18000003, app.getString(R.string.status_code_18000003));
        messages.put(18000004, app.getString(R.string.status_code_18000004));
        messages.put(18000005, app.getString(R.string.status_code_18000005));
        messages.put(18000006, app.getString(R.string.status_code_18000006));
        messages.put(32001, app.getString(R.string.status_code_32001));
        messages.put(32002, app.getString(R.string.status_code_32002));
        messages.put(32003, app.getString(R.string.status_code_32003));
        messages.put(32004, app.getString(R.string.status_code_32004));
        messages.put(32005, app.getString(R.string.status_code_32005));
        messages.put(32006, app.getString(R.string.status_code_32006));
        messages.put(32007, app.getString(R.string.status_code_32007));
        messages.put(32008, app.getString(R.string.status_code_32008));
        messages.put(32009, app.getString(R.string.status_code_32009));

        messages.put(1500010, app.getString(R.string.status_code_1500010));

        messages.put(900001, app.getString(R.string.status_code_900001));
        messages.put(200001001, app.getString(R.string.status_code_200001001));
        messages.put(70001, app.getString(R.string.status_code_70001));
        messages.put(70002, app.getString(R.string.status_code_70002));
        messages.put(70003, app.getString(R.string.status_code_70003));
        messages.put(1001, app.getString(R.string.status_code_1001));
        messages.put(40002, app.getString(R.string.status_code_40002));
        messages.put(200007001, app.getString(R.string.status_code_200007001));
        messages.put(200007002, app.getString(R.string.status_code_200007002));
        messages.put(200007003, app.getString(R.string.status_code_200007003));

        messages.put(200002002, app.getString(R.string.status_code_200002002));

        messages.put(10123, app.getString(R.string.status_code_10123));
    }

    /**
     * Returns the table text for code, or a fallback when the code has no usable entry. For
     * example, getMessage(10401) returns the status_code_10401 string, while getMessage(5), which
     * has no entry, returns network_not_connected_tips_with_extra formatted with "5".
     */
    public static String getMessage(int code) {
        String message = messages.get(code);
        // SparseArray.get returns null for an absent key, and TextUtils.isEmpty is true for both
        // null and "", so an absent key and an empty stored text both fall through to the
        // fallback.
        if (TextUtils.isEmpty(message)) {
            Application app = MilalioApp.getApplication();
            // The code is passed as a String format argument, so the resource's placeholder
            // receives text such as "12345". The fallback is built again on every call and is
            // never stored in the table.
            message = app.getString(R.string.network_not_connected_tips_with_extra, String.valueOf(code));
        }
        return message;
    }

    /**
     * Adds or replaces the text for code in the shared table. A null or empty msg is ignored, so
     * an existing entry is kept rather than blanked.
     */
    public static void setMessage(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            messages.put(code, msg);
        }
    }
}

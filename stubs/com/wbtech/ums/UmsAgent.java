// Stand-in for the UMS (Cobub Razor) analytics agent: records each call in the log, reports nothing.
package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

public class UmsAgent {

    private static final String TAG = "UmsAgent";

    public static void onEvent(Context context, String page, String event, String label) {
        Log.v(TAG, "event " + page + " " + event + " " + label);
    }

    public static void onPushEvent(int type, boolean broadcast, String extra, String noticeId) {
        Log.v(TAG, "push event " + type + " " + broadcast + " " + noticeId + " " + extra);
    }

    public static void onResume(Context context, String page) {
        Log.v(TAG, "resume " + page);
    }

    public static void onPause(Context context, String page, String session) {
        Log.v(TAG, "pause " + page);
    }

    public static void setClientId(Context context, String clientId) {
        Log.v(TAG, "client id " + clientId);
    }

    /** Would upload the kept log; nothing is kept or sent here. */
    public static void postHistoryLog(Context context) {
        Log.v(TAG, "history log: nothing to post");
    }
}

// Stand-in for the UMS (Cobub Razor) analytics CommonUtil: starts a new statistics session id.
package com.wbtech.ums;

import android.content.Context;

import java.text.ParseException;
import java.util.UUID;

public class CommonUtil {

    /** Makes and keeps a new session id. ParseException is in the signature the callers expect. */
    public static String generateSession(Context context) throws ParseException {
        String session = UUID.randomUUID().toString().replace("-", "");
        context.getSharedPreferences("ums_agent", Context.MODE_PRIVATE).edit().putString("session_id", session).apply();
        return session;
    }
}

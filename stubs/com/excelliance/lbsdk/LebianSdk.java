// Stand-in for the Lebian update SDK (com.excelliance.lbsdk), which no registry serves.
package com.excelliance.lbsdk;

import android.content.Context;

/** The vendor's update service cannot be reached from here: every query answers "no update". */
public final class LebianSdk {
    public static final int NO_UPDATE = 0;

    /** Told the outcome of an update query. */
    public interface QueryUpdateCallback {
        void onUpdateResult(int result);
    }

    private LebianSdk() {
    }

    public static void queryUpdate(Context context, QueryUpdateCallback callback, String clientType) {
        if (callback != null) {
            callback.onUpdateResult(NO_UPDATE);
        }
    }
}

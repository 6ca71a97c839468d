package net.milalio.milalio.hub.manage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Search debounce of the member delete page: message 0 searches the latest keyword.
 */
class SearchHandler extends Handler {

    private final CircleDeleteActivity activity;

    SearchHandler(CircleDeleteActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && !activity.isFinishing()) {
            activity.searchMember(activity.keyword);
        }
    }
}

/*
 * Runs the similar-question search on the handler's thread when message 0 arrives. It uses
 * whatever keyword the activity holds at that moment, not the keyword from when the message was
 * sent.
 */
package net.milalio.milalio.communal.question;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Runs the delayed similar-question search (message 0) for the keyword typed last.
 */
class SearchHandler extends Handler {

    private final QuesAddActivity activity;

    SearchHandler(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Empty keywords are skipped without setting loading, and messages with any other code are
        // ignored.
        if (msg.what == 0 && !TextUtils.isEmpty(activity.keyword)) {
            activity.loading = true;
            activity.searchQuestion(activity.keyword);
        }
    }
}

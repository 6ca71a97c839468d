/*
 * Handles the server's answer to a reply deletion: success removes the reply from the activity's
 * list, and failure only shows the network error.
 */
package net.milalio.milalio.video;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The reply was deleted on the server: it leaves the list too.
 */
class DeleteReplyCallback implements ResponseListener<Object> {

    private final VideoCommentReplyListActivity activity;
    private final int replyId;

    DeleteReplyCallback(VideoCommentReplyListActivity activity, int replyId) {
        this.activity = activity;
        this.replyId = replyId;
    }

    @Override
    public void onResponse(Object data) {
        // The response can arrive after the activity has closed, so its list is touched only while
        // it is alive.
        if (!activity.hasDestroyed()) {
            activity.removeReply(replyId);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}

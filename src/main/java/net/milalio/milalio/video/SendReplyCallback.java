/*
 * Finishes sending a reply. On success it builds the reply locally, inserts it in the activity's
 * list, raises and shows the reply count, closes the comment dialog and posts a sticky event with
 * the comment id. On failure it hides the loading dialog and shows the network error.
 */
package net.milalio.milalio.video;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The reply was sent: it goes on top of the list, the count rises and the comment's screens are
 * told (sticky event 1358 with the comment id).
 */
class SendReplyCallback implements ResponseListener<Object> {

    private final VideoCommentReplyListActivity activity;
    private final String content;
    private final UserBaseEntity replyUser;

    SendReplyCallback(VideoCommentReplyListActivity activity, String content, UserBaseEntity replyUser) {
        this.activity = activity;
        this.content = content;
        this.replyUser = replyUser;
    }

    @Override
    public void onResponse(Object data) {
        if (activity.hasDestroyed()) {
            return;
        }
        activity.hideDialogLoading();
        // When the response is not a CommentItemEntity, the new reply gets id 0.
        int id = data instanceof CommentItemEntity ? ((CommentItemEntity) data).getId() : 0;
        activity.insertReply(activity.buildComment(id, content, replyUser));
        // The counter rises before updateTitle, so the title shows the new total, e.g. 4 becomes
        // 5.
        activity.replyCount++;
        activity.updateTitle(activity.replyCount);
        // The dialog may be absent; dismissAllowingStateLoss does not throw if the activity state
        // is already saved.
        if (activity.commentDialog != null) {
            activity.commentDialog.dismissAllowingStateLoss();
        }
        EventBusUtils.postSticky(EventMsg.VIDEO_COMMENT_REPLY_ADD_SUCCESS, activity.commentId);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.hasDestroyed()) {
            activity.hideDialogLoading();
            ErrorHandler.showNetworkError(error);
        }
    }
}

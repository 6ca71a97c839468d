/*
 * Relays the comment dialog's submitted text to the reply list activity, trimmed, together with
 * the user and reply id it answers.
 */
package net.milalio.milalio.video;

import android.text.TextUtils;

import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.widget.CommentViewDialog;

/**
 * The typed reply is sent, answering replyUser's reply replyId (none: the comment itself).
 */
class CommentDialogCallback implements CommentViewDialog.SubmitListener {

    private final VideoCommentReplyListActivity activity;
    private final UserBaseEntity replyUser;
    private final int replyId;

    CommentDialogCallback(VideoCommentReplyListActivity activity, UserBaseEntity replyUser, int replyId) {
        this.activity = activity;
        this.replyUser = replyUser;
        this.replyId = replyId;
    }

    @Override
    public void onSubmit(String value) {
        // Text that is empty or only whitespace is dropped without sending anything; for example "
        // " trims to "" and fails the second test.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
            activity.sendReply(value.trim(), replyUser, replyId);
        }
    }
}

package net.milalio.milalio.detail.casedetail;

import android.view.View;

import net.milalio.milalio.entity.CommentItemEntity;

/**
 * The delete dialog's confirm in CommentReplyActivity: a case comment's reply or an answer's
 * comment is deleted through its own API.
 */
class DeleteConfirmListener implements View.OnClickListener {

    private final CommentReplyActivity activity;
    private final CommentItemEntity entity;

    DeleteConfirmListener(CommentReplyActivity activity, CommentItemEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fromType == CommentReplyActivity.FROM_CASE) {
            activity.deleteCaseComment(entity);
        } else {
            activity.deleteAnswerComment(entity);
        }
    }
}

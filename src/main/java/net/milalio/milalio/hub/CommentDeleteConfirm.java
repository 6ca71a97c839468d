/*
 * Confirm button of the delete-comment dialog: it passes the stored comment id and list position
 * to the activity's deleteComment.
 */
package net.milalio.milalio.hub;

import android.view.View;

/**
 * Confirm of "delete this comment".
 */
class CommentDeleteConfirm implements View.OnClickListener {

    private final DoctorCircleDetailsActivity activity;
    private final int position;
    private final int commentId;

    /**
     * Both values are fixed when the dialog is built, and each tap reuses them.
     */
    CommentDeleteConfirm(DoctorCircleDetailsActivity activity, int position, int commentId) {
        this.activity = activity;
        this.position = position;
        this.commentId = commentId;
    }

    @Override
    public void onClick(View v) {
        activity.deleteComment(commentId, position);
    }
}

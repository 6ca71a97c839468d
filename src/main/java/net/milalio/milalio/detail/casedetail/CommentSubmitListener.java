package net.milalio.milalio.detail.casedetail;

import net.milalio.milalio.widget.CommentViewDialog;

/**
 * The reply dialog's send in CommentReplyActivity: the typed text goes out as a reply.
 */
class CommentSubmitListener implements CommentViewDialog.SubmitListener {

    private final CommentReplyActivity activity;

    CommentSubmitListener(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String value) {
        activity.sendComment(value);
    }
}

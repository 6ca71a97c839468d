package net.milalio.milalio.hub;

import android.text.TextUtils;

import net.milalio.milalio.widget.CommentViewDialog;

/**
 * Text sent from the post page's comment dialog: sent as a comment (to the reply target, if any).
 */
class CommentDialogCallback implements CommentViewDialog.SubmitListener {

    private final PostDetailFragment fragment;

    CommentDialogCallback(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmit(String value) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
            fragment.sendComment(value.trim());
        }
    }
}

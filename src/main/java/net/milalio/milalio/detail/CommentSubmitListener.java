package net.milalio.milalio.detail;

import net.milalio.milalio.widget.CommentViewDialog;

/**
 * Posts the text written in the comment dialog on the news article, addressed to receiverId.
 */
class CommentSubmitListener implements CommentViewDialog.SubmitListener {

    private final NewsDetailFragment fragment;
    private final int receiverId;

    CommentSubmitListener(NewsDetailFragment fragment, int receiverId) {
        this.fragment = fragment;
        this.receiverId = receiverId;
    }

    @Override
    public void onSubmit(String value) {
        fragment.sendComment(fragment.newsId, receiverId, value == null ? "" : value);
    }
}

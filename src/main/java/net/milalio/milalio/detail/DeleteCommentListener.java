/*
 * Click handler that passes the comment captured at construction to the fragment's deleteComment,
 * so the delete targets that exact entry.
 */
package net.milalio.milalio.detail;

import android.view.View;

import net.milalio.milalio.entity.NewsCommentEntity;

/**
 * The confirm button of the delete dialog: deletes the comment.
 */
class DeleteCommentListener implements View.OnClickListener {

    private final NewsDetailFragment fragment;
    private final NewsCommentEntity comment;

    DeleteCommentListener(NewsDetailFragment fragment, NewsCommentEntity comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteComment(comment);
    }
}

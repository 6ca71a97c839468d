/*
 * Receives the first page of comments on the fragment's news article and hands them, with the
 * total count, to the fragment's comment view, passing itself as the click listener for the rows.
 * A click reads the comment from the tapped view's tag. The signed-in user's own comment goes to a
 * delete confirmation; any other comment opens the comment dialog, titled with the reply text and
 * the writer's name and addressed to the writer's id. Failures are ignored.
 */
package net.milalio.milalio.detail;

import android.view.View;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.NewsCommentEntity;
import net.milalio.milalio.utils.AccountUtil;

/**
 * Shows the first comments of the news article. A tap on one's own comment asks to delete it, on
 * another's opens a reply to its writer.
 */
class CommentListCallback implements ListRequest.ListReqListener<NewsCommentEntity>, View.OnClickListener {

    private final NewsDetailFragment fragment;

    CommentListCallback(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<NewsCommentEntity> itemList, int totalCount) {
        // The reply can arrive after the screen is gone; then the view is not touched.
        if (!fragment.isActDestroyed()) {
            fragment.commentView.setData(fragment.newsId, totalCount, itemList, this);
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onClick(View v) {
        NewsCommentEntity comment = (NewsCommentEntity) v.getTag();
        // A view without a comment tag does nothing.
        if (comment == null) {
            return;
        }
        if (comment.getUserId() == AccountUtil.getUserId()) {
            fragment.confirmDeleteComment(comment);
        } else {
            // A missing user gives an empty name, so the dialog title is just the reply text and a
            // space.
            String name = comment.getUser() == null ? "" : comment.getUser().getName();
            fragment.showCommentDialog(fragment.getString(R.string.reply) + " " + name, comment.getUserId());
        }
    }
}

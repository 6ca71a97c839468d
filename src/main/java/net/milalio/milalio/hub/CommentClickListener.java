/*
 * Click on a comment in the details page's adapter. The position is checked against the comment
 * list given at construction, which must be the same list the adapter shows. The user's own
 * comment opens the delete dialog; any other comment opens, after a login check, a reply dialog
 * aimed at that comment's author.
 */
package net.milalio.milalio.hub;

import android.view.View;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.hub.adapter.CommentAdapter;
import net.milalio.milalio.utils.AccountUtil;

/**
 * A comment on the post's details page: the user's own comment may be deleted; another's is
 * answered.
 */
class CommentClickListener implements CommentAdapter.OnItemClickListener {

    private final DoctorCircleDetailsActivity activity;
    private final List<CommentItemEntity> comments;

    CommentClickListener(DoctorCircleDetailsActivity activity, List<CommentItemEntity> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against a stale or out-of-range position from the adapter.
        if (comments == null || position < 0 || position >= comments.size()) return;
        CommentItemEntity comment = comments.get(position);
        // Ownership is an id match with the current user; a comment without a user is never
        // treated as the user's own and falls through to the reply path.
        if (comment.getUser() != null && comment.getUser().getId() == AccountUtil.getUserId()) {
            activity.showDeleteCommentDialog(comment.getId(), position);
        } else if (!AccountUtil.isNotLoggedIn(activity)) {
            // With no user, the dialog is still titled with the reply string, followed by a space
            // and an empty name.
            String name = comment.getUser() == null ? "" : comment.getUser().getName();
            activity.showCommentDialog(view, activity.feedId, comment.getId(), comment.getUser(),
                    activity.getString(R.string.reply) + " " + name);
        }
    }
}

package net.milalio.milalio.hub;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.utils.AccountUtil;

/**
 * A comment under a circle post: the user's own comment may be deleted; another's is answered.
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {

    private final PostDetailFragment fragment;

    CommentItemClickListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The post itself is the list's header and no comment.
        if (!(item instanceof CommentItemEntity) || AccountUtil.isNotLoggedIn(fragment.getActivity())) return;
        CommentItemEntity comment = (CommentItemEntity) item;
        if (comment.getUser() != null && comment.getUser().getId() == AccountUtil.getUserId()) {
            fragment.confirmDeleteComment(comment);
        } else {
            fragment.replyTarget = comment;
            String name = comment.getUser() == null ? "" : comment.getUser().getName();
            fragment.showCommentDialog(fragment.getString(R.string.reply) + " " + name);
        }
    }
}

package net.milalio.milalio.detail.casedetail;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.utils.AccountUtil;

/**
 * A tap on an entry of CommentReplyActivity: the user's own entry asks to delete it; another's
 * opens the reply dialog addressed to its writer.
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {

    private final CommentReplyActivity activity;

    CommentItemClickListener(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommentItemEntity entity = (CommentItemEntity) parent.getItemAtPosition(position);
        if (entity.getUserId() == activity.userId) {
            activity.confirmDeleteComment(entity);
        } else if (!AccountUtil.isNotLoggedIn(activity)) {
            activity.targetUserId = (int) entity.getUserId();
            activity.replyId = entity.getId();
            activity.targetUserName = entity.getUser().getName();
            activity.showCommentDialog(activity.getString(R.string.reply) + " " + activity.targetUserName);
        }
    }
}

package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Opens the page of the user who wrote the reply a VideoCommentReplyItemView shows.
 */
class ReplyHeaderClickListener implements View.OnClickListener {

    private final VideoCommentReplyItemView itemView;

    ReplyHeaderClickListener(VideoCommentReplyItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.mUserBaseEntity != null) {
            ActivityNavigator.openUserPage(v.getContext(), itemView.mUserBaseEntity);
        }
    }
}

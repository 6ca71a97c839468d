package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tap on a CommentItemView's avatar or name opens the page of the comment's author.
 */
class CommentHeaderClickListener implements View.OnClickListener {

    private final CommentItemView itemView;

    CommentHeaderClickListener(CommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.mUserBaseEntity != null) {
            ActivityNavigator.openUserPage(v.getContext(), itemView.mUserBaseEntity);
        }
    }
}

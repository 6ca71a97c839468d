/*
 * Opens the home page of the user given at construction, starting the navigation from the item
 * view's context.
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * The comment author's avatar opens the author's home page.
 */
class CommentUserHeaderClickListener implements View.OnClickListener {

    private final DoctorCircleCommentItemView itemView;
    private final UserBaseEntity user;

    CommentUserHeaderClickListener(DoctorCircleCommentItemView itemView, UserBaseEntity user) {
        this.itemView = itemView;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The user comes from a final field set once, so the click does not read the view's tag or
        // any later state of the item.
        ActivityNavigator.startUserHome(itemView.getContext(), user);
    }
}

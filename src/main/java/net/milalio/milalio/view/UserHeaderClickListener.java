/*
 * Opens the page of the avatar's user, who is fixed when the listener is built. A null user makes
 * the tap do nothing.
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Opens the page of the user whose avatar an AnswerItemView shows.
 */
class UserHeaderClickListener implements View.OnClickListener {

    /**
     * The user is held directly, so a view rebound to another answer needs a new listener.
     */
    private final UserBaseEntity user;

    UserHeaderClickListener(AnswerItemView itemView, UserBaseEntity user) {
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (user != null) {
            ActivityNavigator.openUserPage(v.getContext(), user);
        }
    }
}

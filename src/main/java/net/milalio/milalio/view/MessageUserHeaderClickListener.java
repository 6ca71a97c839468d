/*
 * Keeps the user given at construction and opens that user's page from the tapped view's context,
 * so a reused row needs a new listener to open a different user.
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Opens the page of the user whose avatar a DoctorCircleMessageItemView shows.
 */
class MessageUserHeaderClickListener implements View.OnClickListener {

    private final UserBaseEntity user;

    MessageUserHeaderClickListener(DoctorCircleMessageItemView itemView, UserBaseEntity user) {
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openUserPage(v.getContext(), user);
    }
}

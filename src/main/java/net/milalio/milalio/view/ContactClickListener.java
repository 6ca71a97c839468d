package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Opens the page of the person behind a contact button or row: the user given, else the user bound
 * to the view's tag, or the publishing organization of a help request bound to it (FeedDoctorView,
 * HelpTitleView, InviteContactHeaderRecend).
 */
class ContactClickListener implements View.OnClickListener {

    private final UserBaseEntity user;

    ContactClickListener(View owner) {
        this.user = null;
    }

    ContactClickListener(View owner, UserBaseEntity user) {
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (user != null) {
            ActivityNavigator.openUserPage(v.getContext(), user);
        } else if (v.getTag() instanceof UserBaseEntity) {
            ActivityNavigator.openUserPage(v.getContext(), (UserBaseEntity) v.getTag());
        } else if (v.getTag() instanceof HelpEntity && ((HelpEntity) v.getTag()).getOrgan() != null) {
            ActivityNavigator.openUserPage(v.getContext(), ((HelpEntity) v.getTag()).getOrgan());
        }
    }
}

package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tap on HomeItemTitleUser's avatar, name or hospital opens the page of the user it shows.
 */
class UserClickListener implements View.OnClickListener {

    private final HomeItemTitleUser userView;

    UserClickListener(HomeItemTitleUser userView) {
        this.userView = userView;
    }

    @Override
    public void onClick(View v) {
        if (userView.mData != null) {
            ActivityNavigator.openUserPage(v.getContext(), userView.mData);
        }
    }
}

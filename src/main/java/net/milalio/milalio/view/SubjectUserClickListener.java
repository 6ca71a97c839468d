package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tap on SubjectUser's avatar or name opens the page of the user it shows.
 */
class SubjectUserClickListener implements View.OnClickListener {

    private final SubjectUser userView;

    SubjectUserClickListener(SubjectUser userView) {
        this.userView = userView;
    }

    @Override
    public void onClick(View v) {
        if (userView.mData != null) {
            ActivityNavigator.openUserPage(v.getContext(), userView.mData);
        }
    }
}

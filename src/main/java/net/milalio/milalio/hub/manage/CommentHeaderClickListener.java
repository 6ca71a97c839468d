/*
 * The member picker's cancel button acts like the back button of its activity.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

/**
 * Cancel button of the member picker: leaves the picker.
 */
class CommentHeaderClickListener implements View.OnClickListener {

    private final SelectMemberFragment fragment;

    CommentHeaderClickListener(SelectMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap after the fragment has left its activity is ignored.
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}

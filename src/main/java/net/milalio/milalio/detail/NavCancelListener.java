/*
 * Leaves the invite page through the activity's back handling; a tap after the fragment is
 * detached, when getActivity is null, does nothing.
 */
package net.milalio.milalio.detail;

import android.view.View;

/**
 * The invite page's cancel button: leaves the page.
 */
class NavCancelListener implements View.OnClickListener {

    private final InviteAnswerFragment fragment;

    NavCancelListener(InviteAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}

package net.milalio.milalio.hub.manage;

import android.view.View;

/**
 * Back button of the contact picker: returns to the member picker.
 */
class ContactCancelListener implements View.OnClickListener {

    private final SelectContactFragment fragment;

    ContactCancelListener(SelectContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((CircleSelectActivity) fragment.getActivity()).showMemberFragment();
    }
}

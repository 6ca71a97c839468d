package net.milalio.milalio.hub.manage;

import android.view.View;

/**
 * Confirm button of the contact picker: adds the picked users or starts the chat.
 */
class ContactConfirmListener implements View.OnClickListener {

    private final SelectContactFragment fragment;

    ContactConfirmListener(SelectContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((CircleSelectActivity) fragment.getActivity()).confirm();
    }
}

package net.milalio.milalio.hub.manage;

import android.view.View;

/**
 * Confirm button of the member picker: adds the picked users or starts the chat.
 */
class ConfirmClickListener implements View.OnClickListener {

    private final SelectMemberFragment fragment;

    ConfirmClickListener(SelectMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((CircleSelectActivity) fragment.getActivity()).confirm();
    }
}

package net.milalio.milalio.view;

import android.view.View;

/**
 * Cancel or a tap beside the menu closes the popup with its exit animation.
 */
class MenuDismissClickListener implements View.OnClickListener {

    private final MoreMenuPopupView popup;

    MenuDismissClickListener(MoreMenuPopupView popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}

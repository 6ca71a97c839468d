package net.milalio.milalio.widget.moremenu;

import android.view.View;

/**
 * Cancel or a tap beside the menu closes it with its exit animation.
 */
class DismissClickListener implements View.OnClickListener {

    private final MoreMenuPopup popup;

    DismissClickListener(MoreMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}

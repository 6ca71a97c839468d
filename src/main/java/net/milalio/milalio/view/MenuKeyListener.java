/*
 * Closes the popup when the back key is released and consumes that event.
 */
package net.milalio.milalio.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key closes the popup with its exit animation.
 */
class MenuKeyListener implements View.OnKeyListener {

    private final MoreMenuPopupView popup;

    MenuKeyListener(MoreMenuPopupView popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP means one back press, which also sends a key-down, calls
        // dismiss once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}

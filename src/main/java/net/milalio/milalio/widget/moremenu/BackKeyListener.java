package net.milalio.milalio.widget.moremenu;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key closes the more menu with its exit animation.
 */
class BackKeyListener implements View.OnKeyListener {

    private final MoreMenuPopup popup;

    BackKeyListener(MoreMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}

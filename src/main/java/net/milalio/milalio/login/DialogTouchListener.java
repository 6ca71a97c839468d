package net.milalio.milalio.login;

import android.view.MotionEvent;
import android.view.View;

import net.milalio.milalio.utils.KeyboardUtils;

/**
 * A touch on the login dialog outside the fields puts the keyboard away.
 */
class DialogTouchListener implements View.OnTouchListener {

    private final LoginDialog dialog;

    DialogTouchListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && dialog.getActivity() != null) {
            KeyboardUtils.hideKeyboard(dialog.getActivity());
        }
        return false;
    }
}

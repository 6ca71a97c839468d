package net.milalio.milalio.communal.question;

import android.view.MotionEvent;
import android.view.View;

import net.milalio.milalio.utils.KeyboardUtils;

/**
 * Touching the similar-question list puts the keyboard away; the touch goes on to the list.
 */
class ListTouchListener implements View.OnTouchListener {

    private final QuesAddActivity activity;

    ListTouchListener(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(activity);
        return false;
    }
}

package net.milalio.milalio.login;

import android.view.MotionEvent;
import android.view.View;

import net.milalio.milalio.utils.KeyboardUtils;

/**
 * Touching the hospital list puts the keyboard away; the touch goes on to the list.
 */
class HospitalListTouchListener implements View.OnTouchListener {

    private final CertifyUserIdentityStep1Activity activity;

    HospitalListTouchListener(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(activity);
        return false;
    }
}

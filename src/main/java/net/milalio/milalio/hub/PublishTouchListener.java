/*
 * Hides the keyboard when a touch starts on the editor's pictures strip.
 */
package net.milalio.milalio.hub;

import android.view.MotionEvent;
import android.view.View;

import net.milalio.milalio.utils.KeyboardUtils;

/**
 * Touching the pictures strip of the doctor-circle editor puts the keyboard away.
 */
class PublishTouchListener implements View.OnTouchListener {

    private final DoctorCirclePublishActivity activity;

    PublishTouchListener(DoctorCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled, so the keyboard is hidden once per gesture and not on every
        // move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardFor(activity, activity.contentEdit);
        }
        // Returning false leaves the touch unconsumed, so the strip still scrolls and its items
        // still get clicks.
        return false;
    }
}

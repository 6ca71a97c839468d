/*
 * Listens for the end of the menu's exit animation and then closes the popup window.
 */
package net.milalio.milalio.widget.moremenu;

import android.view.animation.Animation;

/**
 * Closes the popup window once the menu has slid out.
 */
class DismissAnimationListener implements Animation.AnimationListener {

    private final MoreMenuPopup popup;

    DismissAnimationListener(MoreMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Uses the no-animation path, because dismiss would start the exit animation again.
        popup.dismissWithoutAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Listens to the menu's exit animation: only the end callback acts, calling superDismiss on the
 * popup, while start and repeat do nothing.
 */
package net.milalio.milalio.view;

import android.view.animation.Animation;

/**
 * Closes the popup window once the menu has slid out.
 */
class MenuDismissAnimationListener implements Animation.AnimationListener {

    private final MoreMenuPopupView popup;

    MenuDismissAnimationListener(MoreMenuPopupView popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.superDismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

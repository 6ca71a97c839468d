package net.milalio.milalio.login;

import android.view.ViewTreeObserver;

import net.milalio.milalio.utils.DensityUtils;

/**
 * Once the page cursor is measured, takes the distance between two page dots (a dot and its
 * 5dp gap) as the cursor's step.
 */
class BannerClickListener implements ViewTreeObserver.OnPreDrawListener {

    private final LoginDialog dialog;

    BannerClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onPreDraw() {
        dialog.cursorDot.getViewTreeObserver().removeOnPreDrawListener(this);
        dialog.pageWidth = dialog.cursorDot.getWidth() + DensityUtils.dpToPx(5.0f);
        return true;
    }
}

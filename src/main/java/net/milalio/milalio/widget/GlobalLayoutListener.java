package net.milalio.milalio.widget;

import android.view.ViewTreeObserver;

import net.milalio.milalio.utils.LogUtils;

/**
 * Logs where CommentViewDialog's edit view lands after a layout pass (the keyboard opening moves it),
 * beside the bottom of the view the dialog was opened from.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CommentViewDialog dialog;

    GlobalLayoutListener(CommentViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        if (dialog.editView == null) {
            return;
        }
        int[] location = new int[2];
        dialog.editView.getLocationOnScreen(location);
        LogUtils.d2("yjt", "CommentViewDialog editView top=" + location[1] + "; clickViewBottom=" + dialog.clickViewBottom);
    }
}

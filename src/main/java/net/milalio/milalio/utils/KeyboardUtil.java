package net.milalio.milalio.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes, by watching how much of the window the
 * keyboard covers.
 */
public class KeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        void keyboardShow(int softKeyboardHeight);

        void keyboardHide(int softKeyboardHeight);
    }

    public static void addSoftKeyboardListener(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int covered = root.getHeight() - visible.bottom;
                // Less than a seventh of the window is the navigation bar, not a keyboard.
                int height = covered > root.getHeight() / 7 ? covered : 0;
                if (height != lastHeight) {
                    if (height > 0) {
                        listener.keyboardShow(height);
                    } else {
                        listener.keyboardHide(lastHeight);
                    }
                    lastHeight = height;
                }
            }
        });
    }
}

/*
 * Adds a global layout listener to the activity's decor view. After each layout it compares the
 * visible window frame with the root height and keeps the last result in keyboardShown, so the
 * listener hears only changes.
 */
package net.milalio.milalio.businese.login;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：页面可见区域比根视图矮出四分之一以上时算键盘弹出，状态变了才回调。
 */
public class KeyboardVisibilityObserver {

    private KeyboardListener listener;
    /**
     * Starts false, so a first layout with the keyboard hidden sends no callback.
     */
    private boolean keyboardShown;

    public void attach(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // Example: root 2000 px, visible bottom 1200 px: 800 px is hidden, more than
                // 2000/4 = 500, so shown. A height of 0 before layout never counts as shown.
                boolean shown = height > 0 && height - visible.bottom > height / 4;
                if (shown != keyboardShown) {
                    // The state is updated even with no listener set, so a listener set later
                    // hears only the next change.
                    keyboardShown = shown;
                    if (listener != null) {
                        listener.onVisibilityChanged(shown);
                    }
                }
            }
        });
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onVisibilityChanged(boolean isKeyboardShow);
    }
}

/*
 * Shows, hides and queries the soft keyboard through InputMethodManager. The show methods focus
 * the view, then post showSoftInput 100 ms later on a Handler bound to the calling thread's
 * Looper. So they need a thread with a Looper, normally the main thread. The hide methods close
 * the keyboard for a view's window or for the activity's focused view.
 */
package net.milalio.milalio.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘辅助类
 */
public class KeyboardUtils {

    /**
     * 获取焦点后延迟弹出软键盘
     */
    public static void showKeyboard(final Context context, final View editText) {

        editText.setFocusable(true);
        editText.requestFocus();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    /**
     * Like showKeyboard, but passes the caller's flag, such as SHOW_FORCED, instead of
     * SHOW_IMPLICIT.
     */
    public static void showKeyboardWithFlags(final Context context, final View editText, final int flag) {

        editText.setFocusable(true);
        editText.requestFocus();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, flag);
            }
        }, 100);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboardFor(Context context, EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 隐藏Activity中的键盘
     */
    public static void hideKeyboard(Activity activity) {

        final View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide against, so nothing happens.
        if (null != view) {

            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    public static boolean isKeyboardActive(Activity activity) {
        final InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive tells whether any view is active in the input method, not whether the keyboard
        // is on screen.
        return inputManager.isActive();
    }

}

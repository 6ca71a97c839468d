package net.milalio.milalio.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import io.reactivex.functions.Action;

/**
 * Click guards and small view helpers used by click handlers.
 */
public class ClickUtils {

    public static boolean isFastClick() {
        return ScreenUtils.isFastClick();
    }

    public static boolean isFastDoubleClick() {
        return ScreenUtils.isFastClick();
    }

    /**
     * Runs the action unless it comes within half a second of the last accepted click.
     */
    public static void checkClick(Action action) throws Exception {
        if (!isFastClick()) {
            action.run();
        }
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void setupInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        showSoftInput(editText);
    }

    /**
     * Opens the keyboard once the field is laid out.
     */
    public static void showSoftInput(final EditText editText) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * Landscape playback hides the status bar.
     */
    public static void onLandscape(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void onPortrait(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Draws the view, laid out at width x height pixels, into a new bitmap.
     */
    public static Bitmap viewToBitmap(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The outer layout may be dragged while the page's view is at its top (or absent).
     */
    public static boolean canDrag(View view) {
        return view == null || !view.canScrollVertically(-1);
    }
}

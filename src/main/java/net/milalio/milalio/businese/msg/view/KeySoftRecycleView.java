/*
 * A RecyclerView that, on a single tap or scroll gesture over its content, hides the soft keyboard
 * and asks an optional listener to hide a menu, and that jumps to its last item whenever its own
 * size changes. Touch events are fed to a gesture detector built in every constructor, whose
 * callbacks do this work before normal RecyclerView handling continues.
 */
package net.milalio.milalio.businese.msg.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import net.milalio.milalio.utils.KeyboardUtils;

public class KeySoftRecycleView extends RecyclerView {
    private GestureDetector gestureDetector;
    private OnHideMenuListener hideMenuListener;

    public void setOnHideMenuListener(OnHideMenuListener listener) {
        this.hideMenuListener = listener;
    }

    public KeySoftRecycleView(Context context) {
        super(context);
        init();
    }

    public KeySoftRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeySoftRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector's result is ignored and the event always reaches the normal RecyclerView
        // handling, so scrolling and item clicks keep working.
        gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getAdapter() != null) {
            // For example, with 20 items it scrolls to position 19; with no adapter nothing
            // happens.
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The context must be an Activity; any other context makes this cast throw.
            KeyboardUtils.hideKeyboard((Activity) getContext());
            if (hideMenuListener != null) {
                hideMenuListener.hideMoreMenu();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // onScroll fires for each movement step of a drag, so these calls repeat throughout
            // it.
            KeyboardUtils.hideKeyboard((Activity) getContext());
            if (hideMenuListener != null) {
                hideMenuListener.hideMoreMenu();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public interface OnHideMenuListener {
        void hideMoreMenu();
    }
}

/*
 * A full-screen, focusable PopupWindow on a dimmed background that plays optional animations on
 * its content. When an out animation applies, dismiss sets dismissing and leaves the real dismiss
 * to the animation's end. A show call made meanwhile first ends that pending dismiss at once, so
 * the window can be shown again. The dismissing flag is the state these paths share.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

/**
 * A menu popup over the screen below its anchor, on a dimmed background. Its content can slide in
 * on show and out on dismiss (setAnimations).
 */
public class PopupMenuWindow extends PopupWindow {

    private final Context context;
    private int inAnimRes;
    private int outAnimRes;
    /**
     * This is true from the start of the out animation until the window is really dismissed or a
     * show cuts the dismiss short.
     */
    private boolean dismissing;

    public PopupMenuWindow(Context context) {
        super(context);
        this.context = context;
        // MATCH_PARENT in both directions lets the dimmed background fill the window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 0x80 alpha makes the black background about half transparent.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /**
     * The animations (anim resources) of the content on show and on dismiss; 0 for none.
     */
    public void setAnimations(int inAnim, int outAnim) {
        this.inAnimRes = inAnim;
        this.outAnimRes = outAnim;
    }

    private void beforeShow() {
        if (dismissing) {
            // Clearing dismissing before closing means a late onAnimationEnd from the cancelled
            // animation skips its own dismiss.
            getContentView().clearAnimation();
            dismissing = false;
            // super.dismiss closes the window directly, without the animated override.
            super.dismiss();
        }
    }

    private void animateIn() {
        if (inAnimRes != 0 && getContentView() != null) {
            getContentView().startAnimation(AnimationUtils.loadAnimation(context, inAnimRes));
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        beforeShow();
        super.showAsDropDown(anchor, xoff, yoff);
        animateIn();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        beforeShow();
        super.showAtLocation(parent, gravity, x, y);
        animateIn();
    }

    @Override
    public void dismiss() {
        // With no out animation, no content or no window showing, the popup closes at once.
        if (outAnimRes == 0 || getContentView() == null || !isShowing()) {
            super.dismiss();
            return;
        }
        // A repeated dismiss while the out animation runs is ignored.
        if (dismissing) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context, outAnimRes);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If a show came in between, beforeShow has already cleared the flag, so this late
                // callback does not close the newly shown popup.
                if (dismissing) {
                    dismissing = false;
                    PopupMenuWindow.super.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        getContentView().startAnimation(out);
    }
}

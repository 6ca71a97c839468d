/*
 * Full-screen popup window that closes itself on touch. It can also run an extra enter animation
 * on its content view after each show and an exit animation before it closes. The constructor sets
 * the size, focus, window animation style and translucent background. setContentView hooks the
 * touch listener onto each non-null content view. Every show overload calls the superclass first
 * and then playAnimation. dismiss delays the real close until the exit animation ends. Both
 * animation ids start at 0, meaning no extra animation, until setAnimations is called.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import net.milalio.milalio.R;

/**
 * 动画
 *
 */
public class AnimatedPopupWindow extends PopupWindow implements View.OnTouchListener {

    /**
     * Used to load the enter and exit animation resources by id.
     */
    protected Context context;
    /**
     * Animation resource id; 0 leaves the content view without an extra enter or exit animation.
     */
    private int enterAnimation;
    private int exitAnimation;

    /**
     * Constructor
     *
     * @param context
     */
    public AnimatedPopupWindow(Context context) {
        this.context = context;
        init(context);
    }

    /**
     * Match-parent width and height make the popup cover the whole window, so the content view's
     * touch listener sees touches across the full area.
     */
    private void init(Context context) {
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置动画
        this.setAnimationStyle(R.style.popup_style);
        // 设置背景
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucence)));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean state = false;
        // Masking removes the pointer-index bits before the action is compared with the constants
        // below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Returning true for DOWN claims the gesture, so the later UP or CANCEL is delivered
            // to this listener as well.
            case MotionEvent.ACTION_DOWN:
                state = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Lifting the finger, a cancelled gesture or a touch outside all close the popup
                // through the animated dismiss below.
                dismiss();
                state = true;
                break;
        }
        return state;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // Null content is still handed to the superclass but gets no touch listener.
        if ((contentView != null)) {
            contentView.setOnTouchListener(this);
        }
    }

    public void setAnimations(int enter, int exit) {
        enterAnimation = enter;
        exitAnimation = exit;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        playAnimation();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        playAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        playAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        playAnimation();
    }

    /**
     * Runs right after the window has been shown by one of the overloads above. Fill-after keeps
     * the content at the animation's last frame instead of snapping back to its start.
     */
    void playAnimation() {
        if (enterAnimation != 0) {
            Animation anim = AnimationUtils
                    .loadAnimation(context, enterAnimation);
            anim.setFillAfter(true);
            this.getContentView().setAnimation(anim);
            anim.start();
        }
    }

    @Override
    public void dismiss() {
        // Nothing happens while the popup is not showing, so calls after it has closed are
        // ignored.
        if ((this.isShowing())) {
            if (exitAnimation != 0) {
                final Animation anim = AnimationUtils.loadAnimation(context,
                        exitAnimation);
                anim.setFillAfter(true);
                // Drops any enter animation still attached before the exit animation replaces it.
                this.getContentView().clearAnimation();
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The close is posted to the current thread's message queue rather than
                        // done inside the callback. AnimatedPopupWindow.super.dismiss skips this
                        // override, so no second exit animation starts.
                        new Handler().post(new Runnable() {
                            public void run() {
                                AnimatedPopupWindow.super.dismiss();
                            }
                        });
                    }
                });
                this.getContentView().setAnimation(anim);
                // Forces a redraw so the newly attached animation is drawn from the next frame on.
                this.getContentView().invalidate();
                anim.startNow();
            } else {
                super.dismiss();
            }
        }
    }
}

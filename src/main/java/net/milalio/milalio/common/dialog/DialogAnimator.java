/*
 * Builds and runs show animations for a dialog view, where a subclass fills an AnimatorSet in
 * applyAnimator and animateShow wraps it with shared settings. Each show first resets the view's
 * alpha, scale, translation and rotation so effects start from a neutral state. It then resolves a
 * size, lets the subclass add animators, applies the optional duration, interpolator, start delay
 * and listener, and starts the set.
 */
package net.milalio.milalio.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public abstract class DialogAnimator {

    private AnimatorSet animatorSet;
    private Animator.AnimatorListener animatorListener;
    private Interpolator interpolator;
    private long duration;
    private long startDelay;

    public abstract void applyAnimator(AnimatorSet animatorSet, View animateView, int dialogWidth, int dialogHeight);

    protected void animateShow(View animateView, int dialogWidth, int dialogHeight) {
        resetViewState(animateView);
        // A size of zero or less falls back to the measured size: show passes 0,0, and
        // LayoutParams MATCH_PARENT (-1) or WRAP_CONTENT (-2) land here too.
        if (dialogWidth <= 0 || dialogHeight <= 0) {
            if (animateView.getMeasuredWidth() == 0) {
                // measure(0, 0) passes UNSPECIFIED specs, so the view reports its own wanted size;
                // this happens only when it has not been measured yet.
                animateView.measure(0, 0);
            }
            dialogWidth = animateView.getMeasuredWidth();
            dialogHeight = animateView.getMeasuredHeight();
        }
        // A new set is built on every call; the field holds only the latest one.
        animatorSet = new AnimatorSet();
        applyAnimator(animatorSet, animateView, dialogWidth, dialogHeight);
        // When positive, applied to every child animator, overriding durations set in applyAnimator.
        if (duration > 0) {
            animatorSet.setDuration(duration);
        }
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // Like duration and the interpolator, the start delay is applied only when set, leaving
        // the set's defaults otherwise.
        if (startDelay > 0) {
            animatorSet.setStartDelay(startDelay);
        }
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.start();
    }

    /**
     * Clears the properties a previous animation may have left, so a reused view does not start
     * half faded, scaled or moved.
     */
    protected void resetViewState(View animateView) {
        animateView.setAlpha(1);
        animateView.setScaleX(1);
        animateView.setScaleY(1);
        animateView.setTranslationX(0);
        animateView.setTranslationY(0);
        animateView.setRotation(0);
        animateView.setRotationY(0);
        animateView.setRotationX(0);
    }

    public DialogAnimator setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
        return this;
    }

    /**
     * start animation
     *
     * @param animateView the view to apply animation
     */
    public void show(View animateView) {
        showWithSize(animateView, 0, 0);
    }

    /**
     * start animation
     *
     * @param animateView  the view to apply animation
     * @param layoutParams the layout params.you can also pass null.
     */
    public void showWithParams(View animateView, @Nullable ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) {
            show(animateView);
        } else {
            // Width and height are passed as is, so negative MATCH_PARENT or WRAP_CONTENT values
            // end up using the measured size.
            showWithSize(animateView, layoutParams.width, layoutParams.height);
        }
    }

    /**
     * start animation
     *
     * @param animateView the view to apply animation
     * @param width       the view's width
     * @param height      the view's height
     */
    public void showWithSize(View animateView, int width, int height) {
        animateShow(animateView, width, height);
    }

    /**
     * No-op implementations of all four callbacks, so a subclass overrides only the ones it needs.
     */
    public static abstract class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}

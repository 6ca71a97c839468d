/*
 * Two-part looping loading animation: the first view bobs up and down while the second pulses in
 * width. setupViews builds both animations once from the inflated layout. startAnim posts
 * AnimRunnable to run after 50 ms, and cancelAnim cancels both animations and clears them from
 * their views.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.milalio.milalio.R;

public class LoadingAnimView extends FrameLayout {

    /**
     * Milliseconds per half-cycle; with REVERSE repeat, one full down-and-back cycle takes 600 ms.
     */
    private static final int DEFAULT_DURATION = 300;

    View mAnimViewOne, mAnimViewTwo;
    Animation mAnimOne, mAnimTwo;
    private Runnable mAnimRunnable = new AnimRunnable(this);

    public LoadingAnimView(Context context) {
        super(context);
        setupViews(context);
    }

    public LoadingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public LoadingAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_anim_view, this);
        mAnimViewOne = view.findViewById(R.id.loadingview_01);
        mAnimViewTwo = view.findViewById(R.id.loadingview_02);

        // The second view's top margin becomes the drop distance; the cast requires that view's
        // parent in the layout to be a LinearLayout.
        int heightDiff = ((LinearLayout.LayoutParams) mAnimViewTwo.getLayoutParams()).topMargin;

        // Only y moves, from 0 to heightDiff; e.g. a 20 px margin moves the first view 20 px down
        // and back.
        mAnimOne = new TranslateAnimation(0f, 0f, 0f, heightDiff);
        mAnimOne.setDuration(DEFAULT_DURATION);
        mAnimOne.setInterpolator(new AccelerateInterpolator());
        mAnimOne.setRepeatMode(Animation.REVERSE);
        mAnimOne.setRepeatCount(Animation.INFINITE);

        // x scales from half to full width about the view's center, y stays at 1.
        mAnimTwo = new ScaleAnimation(0.5f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimTwo.setDuration(DEFAULT_DURATION);
        mAnimTwo.setRepeatMode(Animation.REVERSE);
        mAnimTwo.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Each animation is cancelled and cleared from its view, so both views return to their
     * untransformed state.
     */
    public void cancelAnim() {
        mAnimOne.cancel();
        mAnimViewOne.clearAnimation();
        mAnimTwo.cancel();
        mAnimViewTwo.clearAnimation();
    }

    public void startAnim() {
        // Posting defers the start by 50 ms on the UI thread; AnimRunnable does the actual
        // starting.
        postDelayed(mAnimRunnable, 50);
    }
}

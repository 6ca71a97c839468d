package net.milalio.milalio.detail;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the content has slid up, the search overlay shows in place of the navigation bar.
 */
class SlideAnimationListener implements Animation.AnimationListener {

    private final InviteAnswerFragment fragment;

    SlideAnimationListener(InviteAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.searchOverlay.setVisibility(View.VISIBLE);
        fragment.navigationBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

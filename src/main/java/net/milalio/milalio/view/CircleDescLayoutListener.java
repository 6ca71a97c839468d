package net.milalio.milalio.view;

import android.view.ViewTreeObserver;

/**
 * Cuts the circle description to two lines with a "more" button once it has its first layout.
 */
class CircleDescLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CircleDetailsHeaderView headerView;

    CircleDescLayoutListener(CircleDetailsHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onGlobalLayout() {
        if (!headerView.descViewHasLayout && headerView.mCircleDesc.getLayout() != null) {
            headerView.setClickableText(headerView.mCircleDesc);
        }
        if (headerView.descViewHasLayout) {
            headerView.mCircleDesc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}

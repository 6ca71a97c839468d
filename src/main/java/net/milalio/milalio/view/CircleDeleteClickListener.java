/*
 * Forwards a delete tap to the circle view's change listener when one is set; without a listener
 * the tap does nothing.
 */
package net.milalio.milalio.view;

import android.view.View;

/**
 * Asks the page to delete the circle post.
 */
class CircleDeleteClickListener implements View.OnClickListener {

    private final DoctorCircleView circleView;

    CircleDeleteClickListener(DoctorCircleView circleView) {
        this.circleView = circleView;
    }

    @Override
    public void onClick(View v) {
        if (circleView.mOnCircleViewChangedListener != null) {
            circleView.mOnCircleViewChangedListener.delete();
        }
    }
}

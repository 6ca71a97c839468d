package net.milalio.milalio.view;

import android.view.View;

/**
 * Asks the page to show the like and comment popup at the tapped button.
 */
class CircleSnsShowClickListener implements View.OnClickListener {

    private final DoctorCircleView circleView;

    CircleSnsShowClickListener(DoctorCircleView circleView) {
        this.circleView = circleView;
    }

    @Override
    public void onClick(View v) {
        if (circleView.mOnCircleViewChangedListener != null) {
            circleView.mOnCircleViewChangedListener.showPopup(v);
        }
    }
}

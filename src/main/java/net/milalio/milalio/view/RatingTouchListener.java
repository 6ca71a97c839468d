package net.milalio.milalio.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports the star count once the finger leaves the rating bar; the bar handles the touch itself.
 */
class RatingTouchListener implements View.OnTouchListener {

    private final AppraseView appraseView;

    RatingTouchListener(AppraseView appraseView) {
        this.appraseView = appraseView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && appraseView.mOnSubmitClick != null) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    appraseView.mOnSubmitClick.onGetStar((int) appraseView.getScore());
                }
            });
        }
        return false;
    }
}

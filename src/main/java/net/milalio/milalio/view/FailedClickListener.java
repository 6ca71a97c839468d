package net.milalio.milalio.view;

import android.view.View;

/**
 * Passes a click in AsyncGrayView's failed state to its IResendDeleteListner.onFailedClick.
 */
class FailedClickListener implements View.OnClickListener {

    private final AsyncGrayView grayView;

    FailedClickListener(AsyncGrayView grayView) {
        this.grayView = grayView;
    }

    @Override
    public void onClick(View v) {
        if (grayView.resendDeleteListner != null) {
            grayView.resendDeleteListner.onFailedClick(v);
        }
    }
}

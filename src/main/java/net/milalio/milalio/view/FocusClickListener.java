package net.milalio.milalio.view;

import android.view.View;

/**
 * A tap on FocusOperatoinView's button: the button gives way to the progress bar and clicks stop
 * until the follow request is answered (focusComplete).
 */
class FocusClickListener implements View.OnClickListener {

    private final FocusOperatoinView focusView;

    FocusClickListener(FocusOperatoinView focusView) {
        this.focusView = focusView;
    }

    @Override
    public void onClick(View v) {
        focusView.setClickable(false);
        focusView.mRootView.setVisibility(View.INVISIBLE);
        focusView.mProgressBar.setVisibility(View.VISIBLE);
        focusView.change();
    }
}

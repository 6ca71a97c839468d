package net.milalio.milalio.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the follow or unfollow request the page set for FocusOperatoinView, towards the state
 * opposite to the last one shown; without a listener the view just returns to its last state.
 */
class FocusHandlerCallback implements Handler.Callback {

    private final FocusOperatoinView focusView;

    FocusHandlerCallback(FocusOperatoinView focusView) {
        this.focusView = focusView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        if (focusView.mStateChangeListener == null) {
            focusView.focusComplete();
        } else if (focusView.mLastFocued) {
            focusView.mStateChangeListener.onUnFocus(focusView.mCallBack);
        } else {
            focusView.mStateChangeListener.onFocus(focusView.mCallBack);
        }
        return true;
    }
}

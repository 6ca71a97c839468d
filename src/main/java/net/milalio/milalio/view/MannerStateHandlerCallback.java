package net.milalio.milalio.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs MannerView's state listener once for a burst of change() calls (change() drops the pending
 * message before posting a new one).
 */
class MannerStateHandlerCallback implements Handler.Callback {

    private final MannerView mannerView;

    MannerStateHandlerCallback(MannerView mannerView) {
        this.mannerView = mannerView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0 && mannerView.mStateChangeListener != null) {
            mannerView.mStateChangeListener.increase();
        }
        return true;
    }
}

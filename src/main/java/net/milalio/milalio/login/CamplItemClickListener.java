package net.milalio.milalio.login;

import android.os.Handler;
import android.os.Message;

/**
 * The login dialog's enter button while a login runs (message 0: disabled) and after it (any
 * other message: enabled again).
 */
class CamplItemClickListener extends Handler {

    private final LoginDialog dialog;

    CamplItemClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (dialog.enterButton != null) {
            dialog.enterButton.setEnabled(msg.what != 0);
        }
    }
}

package net.milalio.milalio.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key events on CommentViewDialog go to its KeyListener, which says whether it consumed them.
 */
class UpdateListener implements DialogInterface.OnKeyListener {

    private final CommentViewDialog dialog;

    UpdateListener(CommentViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_UP
                && dialog.keyListener != null && dialog.keyListener.onKeyCode(keyCode);
    }
}

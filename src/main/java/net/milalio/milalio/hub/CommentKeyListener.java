package net.milalio.milalio.hub;

import net.milalio.milalio.widget.CommentViewDialog;

/**
 * Keys in the doctor circle's comment dialog: none is taken over, so back closes the dialog as
 * usual.
 */
class CommentKeyListener implements CommentViewDialog.KeyListener {

    CommentKeyListener(DoctorCircleActivity activity) {
    }

    @Override
    public boolean onKeyCode(int keyCode) {
        return false;
    }
}

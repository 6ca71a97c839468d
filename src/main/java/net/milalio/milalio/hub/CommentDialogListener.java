package net.milalio.milalio.hub;

import net.milalio.milalio.widget.CommentViewDialog;

/**
 * Keys in the post details' comment dialog: none is taken over, so back closes the dialog as
 * usual.
 */
class CommentDialogListener implements CommentViewDialog.KeyListener {

    CommentDialogListener(DoctorCircleDetailsActivity activity) {
    }

    @Override
    public boolean onKeyCode(int keyCode) {
        return false;
    }
}

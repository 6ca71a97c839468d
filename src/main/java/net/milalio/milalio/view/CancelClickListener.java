/*
 * Dismisses the given bottom dialog on a tap; both constructors keep only the dialog, and
 * dismissing with state loss allowed does not throw after the state is saved.
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.widget.BottomDialogFragment;

/**
 * Closes a help status view's fee dialog (HelpBottomStatusView, HelpStatusView).
 */
class CancelClickListener implements View.OnClickListener {

    private final BottomDialogFragment dialog;

    CancelClickListener(HelpBottomStatusView statusView, BottomDialogFragment dialog) {
        this.dialog = dialog;
    }

    CancelClickListener(HelpStatusView statusView, BottomDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}

/*
 * On a click, takes the help request from the clicked view's tag and opens a bottom dialog with
 * the pay layout, then hands the inflated dialog view to HelpStatusView.doPay. The dialog is shown
 * through the activity's support fragment manager under the tag "help_pay".
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.widget.BottomDialogFragment;

/**
 * The organization confirms the visit of the help request (the button's tag): the fee dialog
 * opens.
 */
class ConfirmClickListener implements View.OnClickListener {

    private final HelpStatusView statusView;

    ConfirmClickListener(HelpStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the dialog exists and captured as final, so the dialog works on
        // the help bound at click time.
        final HelpEntity help = (HelpEntity) v.getTag();
        final BottomDialogFragment dialog = BottomDialogFragment.newInstance(R.layout.view_help_pay_dialog);
        // doPay needs the inflated dialog view, so it waits for the view-created callback rather
        // than running right after newInstance.
        dialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View view) {
                statusView.doPay(dialog, view, help);
            }
        });
        // The status view's context must be a BaseActivity; any other context makes this cast
        // throw.
        dialog.show(((BaseActivity) statusView.getContext()).getSupportFragmentManager(), "help_pay");
    }
}

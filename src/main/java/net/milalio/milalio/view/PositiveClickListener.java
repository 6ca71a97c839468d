/*
 * Reads the fee from the dialog's edit field at tap time. It then sends a confirm update carrying
 * that fee for the help request and gives the result to a HelpActionCallback with the confirm
 * event and the dialog.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.widget.BottomDialogFragment;

/**
 * The fee dialog's confirm: the organization confirms the visit with the fee typed; an empty fee
 * sends nothing.
 */
class PositiveClickListener implements View.OnClickListener {

    private final EditText feeEdit;
    private final HelpEntity help;
    private final BottomDialogFragment dialog;

    PositiveClickListener(HelpBottomStatusView statusView, EditText feeEdit, HelpEntity help, BottomDialogFragment dialog) {
        this.feeEdit = feeEdit;
        this.help = help;
        this.dialog = dialog;
    }

    PositiveClickListener(HelpStatusView statusView, EditText feeEdit, Context context, HelpEntity help, BottomDialogFragment dialog) {
        this(null, feeEdit, help, dialog);
    }

    @Override
    public void onClick(View v) {
        // Trimming first means a fee made only of spaces counts as empty; input of three spaces
        // sends nothing.
        String fee = feeEdit.getText().toString().trim();
        if (help == null || TextUtils.isEmpty(fee)) {
            return;
        }
        // The trimmed text is sent as typed: an entry of " 20 " goes out as 20.
        CertificateApi.getInstance().updateHelp(help.getId(), "confirm", fee,
                new HelpActionCallback(EventMsg.HELP_LIST_HELP_COMFIRM, dialog));
    }
}

/*
 * Sends a notvisit update with no fee for the help request given at construction. It hands the
 * result to a HelpActionCallback carrying the not-visit event and the dialog.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.view.View;

import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.widget.BottomDialogFragment;

/**
 * The fee dialog's other answer: the doctor did not come.
 */
class NegativeClickListener implements View.OnClickListener {

    private final HelpEntity help;
    private final BottomDialogFragment dialog;

    NegativeClickListener(HelpBottomStatusView statusView, HelpEntity help, BottomDialogFragment dialog) {
        this.help = help;
        this.dialog = dialog;
    }

    NegativeClickListener(HelpStatusView statusView, HelpEntity help, Context context, BottomDialogFragment dialog) {
        this(null, help, dialog);
    }

    @Override
    public void onClick(View v) {
        // With no help request nothing is sent, and nothing in this method closes the dialog.
        if (help != null) {
            CertificateApi.getInstance().updateHelp(help.getId(), "notvisit", null,
                    new HelpActionCallback(EventMsg.HELP_LIST_HELP_NOT_VISIT, dialog));
        }
    }
}

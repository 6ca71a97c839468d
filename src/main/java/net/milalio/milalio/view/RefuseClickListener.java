/*
 * Sends a refuse update with no fee for the help request stored as the tapped view's tag. The
 * result goes to a HelpActionCallback with the not-interested event and no dialog.
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * The doctor answers the help request (the view's tag): not interested.
 */
class RefuseClickListener implements View.OnClickListener {

    private final HelpBottomStatusView statusView;

    RefuseClickListener(HelpBottomStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        HelpEntity help = (HelpEntity) v.getTag();
        // A view without a help tag sends nothing.
        if (help != null) {
            CertificateApi.getInstance().updateHelp(help.getId(), "refuse", null, new HelpActionCallback(EventMsg.HELP_LIST_HELP_UNINTRESTED, null));
        }
    }
}

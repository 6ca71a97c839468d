/*
 * On a tap, reads the help request from the tapped view's tag and sends its id to the server with
 * the "apply" action; HelpActionCallback gets the agree-visit event.
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * The doctor answers the help request (the view's tag): I can visit.
 */
class AgreeClickListener implements View.OnClickListener {

    private final HelpBottomStatusView statusView;

    AgreeClickListener(HelpBottomStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        HelpEntity help = (HelpEntity) v.getTag();
        // A view without a tag sends nothing.
        if (help != null) {
            CertificateApi.getInstance().updateHelp(help.getId(), "apply", null, new HelpActionCallback(EventMsg.HELP_LIST_HELP_AGREE_VISIT, null));
        }
    }
}

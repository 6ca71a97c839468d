package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * The organization reports that the doctor did not come for the help request (the view's tag).
 */
class NotVisitClickListener implements View.OnClickListener {

    private final HelpBottomStatusView statusView;

    NotVisitClickListener(HelpBottomStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        HelpEntity help = (HelpEntity) v.getTag();
        if (help != null) {
            CertificateApi.getInstance().updateHelp(help.getId(), "notvisit", null, new HelpActionCallback(EventMsg.HELP_LIST_HELP_NOT_VISIT, null));
        }
    }
}

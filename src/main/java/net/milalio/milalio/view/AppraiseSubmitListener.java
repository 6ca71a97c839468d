/*
 * On submit, sends the typed appraisal content for the given help request with the "appraise"
 * action; HelpActionCallback gets the appraise event.
 */
package net.milalio.milalio.view;

import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Sends the appraisal (the star count) of the finished help request.
 */
class AppraiseSubmitListener implements AppraseView.onSubmitClick {

    private final HelpBottomStatusView statusView;
    private final HelpEntity help;

    AppraiseSubmitListener(HelpBottomStatusView statusView, HelpEntity help) {
        this.statusView = statusView;
        this.help = help;
    }

    /**
     * Star changes send nothing; only the submit sends a request.
     */
    @Override
    public void onGetStar(int score) {
    }

    @Override
    public void OnSubmit(String content) {
        CertificateApi.getInstance().updateHelp(help.getId(), "appraise", content,
                new HelpActionCallback(EventMsg.HELP_LIST_HELP_APPRAISE, null));
    }
}

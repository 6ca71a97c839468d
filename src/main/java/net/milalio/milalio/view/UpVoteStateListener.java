/*
 * Posts the up vote for a case reply. It takes the common request parameters, adds the reply's
 * comment id, and sends the request to the case-comment up url with an EmptyResponseListener.
 */
package net.milalio.milalio.view;

import java.util.HashMap;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.EmptyResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.DataEntity;

/**
 * Sends the up vote on the shown case reply to the server.
 */
class UpVoteStateListener implements MannerView.StateChangeListener {

    private final CaseReplyDetailsView replyView;

    UpVoteStateListener(CaseReplyDetailsView replyView) {
        this.replyView = replyView;
    }

    @Override
    public void increase() {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The id is sent as its decimal string, so 42 becomes "42".
        params.put("commentId", String.valueOf(replyView.commentId));
        new EntityRequest<DataEntity>(ApiConfig.caseCommentUpUrl, params, DataEntity.class,
                new EmptyResponseListener<DataEntity>()).send(true);
    }
}

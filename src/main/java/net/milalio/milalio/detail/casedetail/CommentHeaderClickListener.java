/*
 * Shows the send bar once the reply list request succeeds. A null or failed answer, or a network
 * error, leaves its visibility unchanged.
 */
package net.milalio.milalio.detail.casedetail;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * CommentReplyActivity's list answer: once the replies have loaded, the send bar shows.
 */
class CommentHeaderClickListener implements ResponseListener<BaseListEntity> {

    private final CommentReplyActivity activity;

    CommentHeaderClickListener(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity entity) {
        // entity is null-checked before isSuccess, so an empty answer does not throw.
        if (entity != null && entity.isSuccess()) {
            activity.sendCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

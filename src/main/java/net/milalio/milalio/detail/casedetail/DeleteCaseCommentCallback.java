/*
 * Passes the result of deleting a case comment's reply, with the entry captured at construction,
 * to the activity's shared handleDeleteResult. A network error closes the loading dialog before
 * the error is shown.
 */
package net.milalio.milalio.detail.casedetail;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The answer to a delete in CommentReplyActivity (a case comment's reply): the entry leaves the list.
 */
class DeleteCaseCommentCallback implements ResponseListener<BaseEntity> {

    private final CommentReplyActivity activity;
    private final CommentItemEntity entity;

    DeleteCaseCommentCallback(CommentReplyActivity activity, CommentItemEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onResponse(BaseEntity result) {
        activity.handleDeleteResult(result, entity);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No result reaches the activity on this path, so the loading dialog has to be closed
        // here.
        activity.hideDialogLoading();
        ErrorHandler.showNetworkError(error);
    }
}

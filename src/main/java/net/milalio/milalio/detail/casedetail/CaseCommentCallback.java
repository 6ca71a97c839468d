package net.milalio.milalio.detail.casedetail;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The answer to a reply posted in CommentReplyActivity (on a case comment): the reply joins the list.
 */
class CaseCommentCallback implements ResponseListener<BaseEntity> {

    private final CommentReplyActivity activity;
    private final String content;

    CaseCommentCallback(CommentReplyActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseEntity result) {
        activity.handleReplyResult(result, content);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}

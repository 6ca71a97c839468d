/*
 * Handles the server reply to a posted news comment. A successful BaseEntity posts a
 * NoticeEventMsg of type ADD_NEWS_COMMENT for the article's id on the default EventBus. An
 * unsuccessful one shows the error for its code, and a network failure shows the network error.
 */
package net.milalio.milalio.detail;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.NoticeEventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * A posted news comment: on success every comment list of the article reloads.
 */
class CommentPostCallback implements ResponseListener {

    private final NewsDetailFragment fragment;

    CommentPostCallback(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast without a check, so the request must deliver a BaseEntity.
        BaseEntity result = (BaseEntity) response;
        if (result.isSuccess()) {
            EventBus.getDefault().post(new NoticeEventMsg(fragment.newsId, NoticeEventMsg.NoticeType.ADD_NEWS_COMMENT));
        } else {
            ErrorHandler.showErrorByCode(result.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}

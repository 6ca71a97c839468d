/*
 * Handles the comment bar of a news article. A click opens the comment dialog, but only for a
 * logged-in user. A submitted text is posted to the comment API with the article's entity id. A
 * success response is broadcast on EventBus as an ADD_NEWS_COMMENT notice for that article; an
 * error code or network failure goes to ErrorHandler. This one object is click listener, dialog
 * submit listener and request listener, so the whole flow runs through its methods in that order.
 */
package net.milalio.milalio.home;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.NewsEntity;
import net.milalio.milalio.eventbus.NoticeEventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.widget.CommentViewDialog;

/**
 * The "write a comment" bar under the comment list: after login, opens the comment dialog and posts
 * the text on the article; a posted comment reloads the comment lists.
 */
class CommentHintClickListener implements View.OnClickListener, CommentViewDialog.SubmitListener, ResponseListener {

    private final NewsCommentFragment fragment;

    CommentHintClickListener(NewsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When the account check reports no login, no dialog opens.
        if (AccountUtil.isNotLoggedIn(v.getContext())) {
            return;
        }
        // Registering this object as the submit listener routes the typed text to onSubmit below.
        CommentViewDialog dialog = CommentViewDialog.newInstance(R.string.answer_comment_hint);
        dialog.setSubmitListener(this);
        dialog.showDialog(fragment.getChildFragmentManager());
    }

    @Override
    public void onSubmit(String value) {
        // Null, empty or whitespace-only text is ignored, so no request is sent.
        if (value == null || TextUtils.isEmpty(value.trim())) {
            return;
        }
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        // The adapter's entity id ties the comment to the article shown.
        params.put("entityId", String.valueOf(fragment.commentAdapter.getEntityId()));
        params.put("targetUserId", String.valueOf(0));
        // Sent trimmed: " nice " is posted as "nice".
        params.put("content", value.trim());
        // The response is parsed as NewsEntity and handed to onResponse or onErrorResponse on this
        // object.
        new ApiRequest<NewsEntity>(ApiUrls.NEWS_COMMENT_ADD, params, NewsEntity.class, this).send();
    }

    @Override
    public void onResponse(Object response) {
        // Only the success flag and the code of the BaseEntity are used.
        BaseEntity result = (BaseEntity) response;
        if (result.isSuccess()) {
            // The event carries the article id, so subscribers can tell which article's comments
            // to reload.
            EventBus.getDefault().post(new NoticeEventMsg(fragment.commentAdapter.getEntityId(), NoticeEventMsg.NoticeType.ADD_NEWS_COMMENT));
        } else {
            ErrorHandler.showErrorByCode(result.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}

/*
 * When the confirm is clicked, posts a delete request for one comment of the fragment's post. On
 * success it broadcasts the comment's id over EventBus so that subscribers can remove the comment.
 * A failed answer shows the error for its code, and a transport failure shows a network error. The
 * post id is read from the fragment at click time, while the comment is fixed at construction.
 */
package net.milalio.milalio.hub;

import android.view.View;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Confirm of "delete this comment" on a circle post: deletes it; the post page drops it on event
 * 302 with its id.
 */
class DeleteCommentConfirmListener implements View.OnClickListener {

    /**
     * Built once from the base API address when the class loads.
     */
    private static final String deleteUrl = ApiConfig.apiBaseUrl + "/post/comment/delete";

    private final PostDetailFragment fragment;
    private final CommentItemEntity comment;

    DeleteCommentConfirmListener(PostDetailFragment fragment, CommentItemEntity comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // Starts from the common base parameters and adds both ids as strings; for example, post
        // 12 and comment 7 give postId=12 and commentId=7.
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("postId", String.valueOf(fragment.postId));
        params.put("commentId", String.valueOf(comment.getId()));
        // The answer is parsed as a DataEntity, and nothing is sent until load() is called at the
        // end of the chain.
        new EntityRequest<>(deleteUrl, params, DataEntity.class, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response.isSuccess()) {
                    // Only the id travels with the event, so listeners have to match the comment
                    // by its id.
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.POST_DELETE_COMMENT, comment.getId()));
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
            }
        }).load();
    }
}

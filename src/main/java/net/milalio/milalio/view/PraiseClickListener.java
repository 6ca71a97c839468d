/*
 * Sends POST_UP with the common request parameters plus the post id and a status of 1 to praise or
 * 0 to take the praise back. Success, a rejection, a null reply and a network failure each end by
 * posting event 304 with the post.
 */
package net.milalio.milalio.view;

import android.view.View;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.PostItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Praises the shown post (the praise view's tag), or takes the praise back. The praise control is
 * off until the server answers; the answer goes out as event 304 with the post, whose praise state
 * and count change only when the server accepted.
 */
class PraiseClickListener implements View.OnClickListener {

    private final SickroomFeedPostView postView;

    PraiseClickListener(SickroomFeedPostView postView) {
        this.postView = postView;
    }

    @Override
    public void onClick(View v) {
        final PostItemEntity post = (PostItemEntity) v.getTag();
        if (post == null) {
            return;
        }
        // The control is not turned back on in this class.
        postView.mPraiseCount.setEnabled(false);
        // Fixed from the post before sending: a post that is already praised sends status 0, and
        // the reply applies this same target state.
        final boolean up = !post.isUp();
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("postId", String.valueOf(post.getId()));
        params.put("status", up ? "1" : "0");
        new EntityRequest<DataEntity>(ApiUrls.POST_UP, params, DataEntity.class, new ResponseListener() {
            @Override
            public void onResponse(Object o) {
                BaseEntity entity = (BaseEntity) o;
                if (entity != null && entity.isSuccess()) {
                    post.setIsUp(up);
                    // For example, an unpraised post with 7 praises becomes praised with 8; taking
                    // the praise back from 8 gives 7.
                    post.getCounterEntity().setUpCount(post.getCounterEntity().getUpCount() + (up ? 1 : -1));
                } else if (entity != null) {
                    // A null reply shows no error but still posts the event.
                    ErrorHandler.showErrorByCode(entity.getCode());
                }
                EventBus.getDefault().post(new EventMsg<PostItemEntity>(304, post));
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
                EventBus.getDefault().post(new EventMsg<PostItemEntity>(304, post));
            }
        }).send(false);
    }
}

/*
 * When the confirm is clicked, sends a delete request for the post that the fragment shows. On
 * success it announces the deletion on EventBus with the post id. A failed answer shows the error
 * for its code, and a transport failure shows a network error.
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
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Confirm of "delete this post": deletes the circle post; event 303 with its id closes its page
 * and drops it from the lists.
 */
class DeletePostConfirmListener implements View.OnClickListener {

    private static final String deleteUrl = ApiConfig.apiBaseUrl + "/post/delete";

    private final PostDetailFragment fragment;

    DeletePostConfirmListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The id is read once and captured as final, so the event carries the id that was actually
        // deleted even if the fragment's postId changes before the answer arrives.
        final int postId = fragment.postId;
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("postId", String.valueOf(postId));
        // No view is changed here; everything after the answer happens through the event or
        // through the error handler.
        new EntityRequest<>(deleteUrl, params, DataEntity.class, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.POST_DELETE, postId));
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

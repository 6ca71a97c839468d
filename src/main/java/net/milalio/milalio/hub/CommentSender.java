package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.AnonCommentItemEntity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommentResultEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Sends comments on posts. The answer goes out as event 301 with the new comment (a circle post
 * gets its comment id and time, an anonymous sickroom post the comment as stored).
 */
public class CommentSender {

    private static final String postCommentAddUrl = ApiConfig.apiBaseUrl + "/post/comment/add";
    private static final String anonCommentAddUrl = ApiConfig.apiBaseUrl + "/anon/comment/add";

    /**
     * A comment on a circle post, answering the user and comment given (both 0 for none).
     */
    public static void send(int postId, int replyUserId, int replyCommentId, String content) {
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("postId", String.valueOf(postId));
        params.put("targetUserId", String.valueOf(replyUserId));
        params.put("commentId", String.valueOf(replyCommentId));
        params.put("content", content);
        send(postCommentAddUrl, params, CommentResultEntity.class);
    }

    /**
     * An anonymous comment on a sickroom post; floor is the list position answered (0 for the
     * post itself) and replyId that comment's id.
     */
    public static void send(int postId, int floor, String content, int replyId) {
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("postId", String.valueOf(postId));
        params.put("floor", String.valueOf(floor));
        params.put("replyId", String.valueOf(replyId));
        params.put("content", content);
        send(anonCommentAddUrl, params, AnonCommentItemEntity.class);
    }

    private static void send(String url, HashMap<String, String> params, Class entityClass) {
        new EntityRequest<>(url, params, entityClass, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.POST_ADD_COMMENT, response.getData()));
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

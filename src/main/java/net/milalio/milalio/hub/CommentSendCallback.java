/*
 * Ends a send-comment request from the details page. On success it builds the comment locally from
 * the sent text, the current user, the reply target and the device time. It appends the comment to
 * the post's list, refreshes the adapter and the bottom bar, and posts the event. The response
 * body is not read and setId is never called, so the local comment has no server id.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to sending a comment on a doctor-circle post: the comment joins the list shown and goes
 * out as event 357 for the circle's list.
 */
class CommentSendCallback implements ResponseListener<BaseEntity> {

    private final DoctorCircleDetailsActivity activity;
    private final String content;
    private final UserBaseEntity replyUser;

    CommentSendCallback(DoctorCircleDetailsActivity activity, String content, UserBaseEntity replyUser) {
        this.activity = activity;
        this.content = content;
        this.replyUser = replyUser;
    }

    @Override
    public void onResponse(BaseEntity response) {
        // A failure code shows the error and adds nothing.
        if (!response.isSuccess()) {
            ErrorHandler.showErrorByCode(response.getCode());
            return;
        }
        // A destroyed page or a missing post skips the local add and the event as well.
        if (activity.hasDestroyed() || activity.feedEntity == null) return;
        CommentItemEntity comment = new CommentItemEntity();
        comment.setContent(content);
        comment.setUser(AccountUtil.getCurrentUser2());
        comment.setUserId(AccountUtil.getUserId());
        comment.setReplyUser(replyUser);
        // addTime comes from the device clock in milliseconds, not from the server.
        comment.setAddTime(System.currentTimeMillis());
        List<CommentItemEntity> comments = activity.feedEntity.getCommentItemEntityList();
        // A post with no comment list gets a new list stored on it, so the post and the adapter
        // share that list from then on.
        if (comments == null) {
            comments = new ArrayList<>();
            activity.feedEntity.setCommentItemEntityList(comments);
        }
        comments.add(comment);
        // The adapter is given the same list object that the post holds.
        activity.commentAdapter.setDataList(comments);
        activity.commentAdapter.notifyDataSetChanged();
        activity.updateBottomVisibility(activity.feedEntity);
        EventBus.getDefault().post(new EventMsg<>(EventMsg.DOCTOR_CIRCLE_ADD_COMMENT, comment, activity.feedEntity.getId()));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}

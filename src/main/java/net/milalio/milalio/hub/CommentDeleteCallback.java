/*
 * Ends a delete-comment request from the details page. It closes the loading dialog and, on
 * success, removes the comment at the position saved when the request was made, then refreshes the
 * adapter and the bottom bar and posts the event. The list must not be reordered while the request
 * runs, or a different comment would be removed.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to deleting a comment: it leaves the list shown and goes out as event 358 for the
 * circle's list.
 */
class CommentDeleteCallback implements ResponseListener<BaseEntity> {

    private final DoctorCircleDetailsActivity activity;
    private final int position;

    CommentDeleteCallback(DoctorCircleDetailsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(BaseEntity response) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissAllowingStateLoss();
        }
        // Server failures show the error code and leave the list untouched.
        if (!response.isSuccess()) {
            ErrorHandler.showErrorByCode(response.getCode());
            return;
        }
        // A destroyed activity or a missing post skips both the local removal and the event.
        if (activity.hasDestroyed() || activity.feedEntity == null) return;
        List<CommentItemEntity> comments = activity.feedEntity.getCommentItemEntityList();
        // A position past the end, such as 3 in a list now of size 2, silently skips both the
        // removal and the event.
        if (comments != null && position >= 0 && position < comments.size()) {
            CommentItemEntity removed = comments.remove(position);
            activity.commentAdapter.notifyDataSetChanged();
            activity.updateBottomVisibility(activity.feedEntity);
            // The event carries the removed comment's id and then the post's id, so other lists
            // can drop the same comment.
            EventBus.getDefault().post(new EventMsg<>(EventMsg.DOCTOR_CIRCLE_DELETE_COMMENT, removed.getId(), activity.feedEntity.getId()));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissAllowingStateLoss();
        }
        ErrorHandler.showNetworkError(error);
    }
}

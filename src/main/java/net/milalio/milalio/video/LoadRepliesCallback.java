/*
 * Handles one page of replies for the reply list activity: it stops the refresh and load-more
 * spinners, replaces or extends the adapter's data, then shows the tips, empty or content state.
 * Nothing happens once the activity is destroyed.
 */
package net.milalio.milalio.video;

import com.android.volley.VolleyError;

import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.view.LoadingView;

/**
 * The replies loaded: they fill the list (an empty page shows the empty view), spinners stop.
 */
class LoadRepliesCallback implements ResponseListener<BaseListEntity> {

    private final VideoCommentReplyListActivity activity;
    // 0 for the first page; a load-more's offset appends its replies to those listed.
    private final int offset;

    LoadRepliesCallback(VideoCommentReplyListActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseListEntity response) {
        if (activity.hasDestroyed()) {
            return;
        }
        // Both spinners stop before the success check, so a failed response leaves neither
        // running.
        activity.refreshView.getRefreshlayout().setRefreshing(false);
        activity.refreshView.getListView().onLoadMoreComplete();
        if (!response.isSuccess()) {
            activity.refreshView.showTips(response.getCode());
            return;
        }
        // A missing data payload becomes a null list, which setData turns into an empty adapter
        // and addData ignores.
        List<CommentItemEntity> replies = response.getData() == null ? null : response.getData().getList();
        if (offset > 0) {
            activity.replyAdapter.addData(replies);
        } else {
            activity.replyAdapter.setData(replies);
        }
        // The count is taken after the update, so a load-more that brings nothing keeps the
        // replies already shown; only an empty first page gives the empty view.
        if (activity.replyAdapter.getCount() == 0) {
            activity.refreshView.showEmptyView(LoadingView.EmptyViewType.DEFAULT_EMPTY);
        } else {
            activity.refreshView.showContent();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.hasDestroyed()) {
            activity.refreshView.getRefreshlayout().setRefreshing(false);
            activity.refreshView.getListView().onLoadMoreComplete();
            activity.refreshView.showLoadError(error);
        }
    }
}

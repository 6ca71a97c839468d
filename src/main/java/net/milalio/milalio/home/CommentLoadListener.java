/*
 * Copies the comment total from each successfully loaded page into the fragment, then refreshes
 * the title. Failures change nothing.
 */
package net.milalio.milalio.home;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * Takes the comment total from each loaded page into the title.
 */
class CommentLoadListener implements ResponseListener<BaseListEntity> {

    private final NewsCommentFragment fragment;

    CommentLoadListener(NewsCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        if (response.isSuccess() && response.getData() != null) {
            // Uses the server's total, not the rows loaded so far. The title shows the full count
            // even when only the first page is in the list.
            fragment.commentCount = response.getData().getTotal();
            fragment.updateTitle();
        }
    }

    /**
     * Errors leave the previous count and title as they were.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

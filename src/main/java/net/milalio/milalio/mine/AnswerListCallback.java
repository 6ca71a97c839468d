/*
 * Takes each page of the user's answers and appends each item's question to the adapter's data. It
 * then redraws the list and updates the empty state; a network error ends the refresh and shows
 * the load error.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

/**
 * A page of MyAnswerActivity's answers: a refresh replaces the rows, a later page adds to them;
 * each row is the answered question.
 */
class AnswerListCallback implements ResponseListener<BaseListEntity<FeedWrapperItemEntity>> {

    private final MyAnswerActivity activity;

    AnswerListCallback(MyAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity<FeedWrapperItemEntity> response) {
        // The refresh ends first with true, whether or not the answer succeeded.
        activity.finishRefresh(true);
        if (response != null && response.isSuccess() && response.getData() != null) {
            ArrayList<FeedWrapperItemEntity> list = response.getData().getList();
            if (list != null) {
                for (FeedWrapperItemEntity item : list) {
                    // Items without a question are skipped, so a page of 10 items with 2 of these
                    // adds 8 rows.
                    if (item.getQuestion() != null) {
                        activity.answerAdapter.getData().add(item.getQuestion());
                    }
                }
            }
            activity.answerAdapter.notifyDataSetChanged();
        }
        // The empty state is checked even after a refused answer, using the rows already held.
        activity.updateEmptyState(activity.answerAdapter.getData());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.finishRefresh(false);
        activity.refreshView.showLoadError(error);
    }
}

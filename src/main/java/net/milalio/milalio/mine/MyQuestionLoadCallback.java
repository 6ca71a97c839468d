/*
 * Handles a page of MyQuestionActivity's questions. It appends to the adapter's own data list and
 * then asks the activity to show that list.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

/**
 * A page of MyQuestionActivity's questions: the first page replaces the rows, later pages add to
 * them.
 */
class MyQuestionLoadCallback implements ResponseListener<BaseListEntity<FeedWrapperItemEntity>> {

    private final MyQuestionActivity activity;

    MyQuestionLoadCallback(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity<FeedWrapperItemEntity> response) {
        // The refresh state ends first, in both the success path and the error path.
        activity.finishRefresh();
        if (response != null && response.isSuccess() && response.getData() != null) {
            ArrayList<FeedWrapperItemEntity> list = response.getData().getList();
            if (list != null) {
                for (FeedWrapperItemEntity item : list) {
                    // Wrapped items without a question are skipped: a page of 10 items with 1 such
                    // item adds 9 rows.
                    if (item.getQuestion() != null) {
                        activity.adapter.getData().add(item.getQuestion());
                    }
                }
            }
            // The adapter is notified only for a successful reply, but showList runs either way
            // with the data the adapter holds.
            activity.adapter.notifyDataSetChanged();
        }
        activity.showList(activity.adapter.getData());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.finishRefresh();
        activity.refreshView.showLoadError(error);
    }
}

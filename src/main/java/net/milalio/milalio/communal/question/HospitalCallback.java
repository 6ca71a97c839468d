/*
 * Handles the reply to the similar-question search for QuesAddActivity. It clears the loading
 * flag, replaces the activity's result list with the SearchQuesEntity items found, then shows or
 * hides the result view and refreshes the adapter to match.
 */
package net.milalio.milalio.communal.question;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.SearchQuesEntity;

/**
 * The similar questions found for the title: shown under it when there are any.
 */
class HospitalCallback implements ResponseListener<BaseListEntity> {

    private final QuesAddActivity activity;

    HospitalCallback(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        activity.loading = false;
        // The list is cleared before the response is checked. A failed, empty or null reply
        // therefore leaves no stale results, and the view ends up hidden.
        activity.searchResults.clear();
        if (response != null && response.isSuccess() && response.getData() != null
                && response.getData().getList() != null) {
            for (Object item : response.getData().getList()) {
                // Items of any other type in the list are skipped.
                if (item instanceof SearchQuesEntity) {
                    activity.searchResults.add((SearchQuesEntity) item);
                }
            }
        }
        activity.searchView.setVisibility(activity.searchResults.isEmpty() ? View.GONE : View.VISIBLE);
        activity.questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network error only the loading flag is reset; the previous results and their
        // visibility stay as they were.
        activity.loading = false;
    }
}

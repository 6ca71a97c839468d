/*
 * Fills the delete page's search results from a member search response. Each found user is flagged
 * selected when its id matches an entry in the activity's picked list. The results view is then
 * shown and its adapter refreshed.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Member search of the delete page: shows the found members, the picked ones marked.
 */
class SearchCallback implements ResponseListener<BaseListEntity> {

    private final CircleDeleteActivity activity;

    SearchCallback(CircleDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        // Answers that arrive while the page is closing are ignored.
        if (activity.isFinishing()) return;
        if (!response.isSuccess()) {
            ErrorHandler.showErrorByCode(response.getCode());
            return;
        }
        // Old results are cleared first. A null data or list leaves the results empty while the
        // view still shows.
        activity.searchResults.clear();
        if (response.getData() != null && response.getData().getList() != null) {
            for (Object o : response.getData().getList()) {
                UserLetterEntity user = (UserLetterEntity) o;
                // Matching is by id, so a found user whose id is among the picked entries shows as
                // picked.
                for (UserLetterEntity picked : activity.selectedUsers) {
                    if (picked.getId() == user.getId()) {
                        user.setIsSelect(true);
                    }
                }
                activity.searchResults.add(user);
            }
        }
        // The results view shows even when the search found nothing.
        activity.searchRefreshView.setVisibility(View.VISIBLE);
        activity.searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}

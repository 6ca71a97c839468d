/*
 * Fills the member picker's search results from a member search response. Each found user is
 * flagged selected when its id matches one of the fragment's picked members, so the rows show the
 * current selection. The results view is then made visible and its adapter refreshed.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Member search of the member picker: shows the found members, picked ones marked.
 */
class DocSingleClickListener implements ResponseListener<BaseListEntity> {

    private final SelectMemberFragment fragment;

    DocSingleClickListener(SelectMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        // A null activity means the fragment is no longer attached, so the results are dropped.
        if (fragment.getActivity() == null) return;
        if (!response.isSuccess()) {
            ErrorHandler.showErrorByCode(response.getCode());
            return;
        }
        // Old results are cleared first. When the data or its list is null, the view still shows,
        // with no rows.
        fragment.searchResults.clear();
        if (response.getData() != null && response.getData().getList() != null) {
            for (Object o : response.getData().getList()) {
                UserLetterEntity user = (UserLetterEntity) o;
                // Found entries are compared with the picked ones by id, not by reference.
                for (UserLetterEntity picked : fragment.getSelectedMembers()) {
                    if (picked.getId() == user.getId()) {
                        user.setIsSelect(true);
                    }
                }
                fragment.searchResults.add(user);
            }
        }
        fragment.searchResultView.setVisibility(View.VISIBLE);
        fragment.searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}

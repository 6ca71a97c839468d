/*
 * Finishes one page load of OrganizationRequestFragment by reading and changing the fragment's
 * listView, adapter, emptyView and requestLoader directly. Rows are appended only from a complete,
 * successful response. The footer state is then chosen from the whole adapter, not from this page
 * alone.
 */
package net.milalio.milalio.mine;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.HelpEntity;

/**
 * A page of OrganizationRequestFragment's requests: adds the rows; with none at all the empty text
 * shows on white, otherwise the footer says whether more pages remain.
 */
class RequestListCallback implements ResponseListener<BaseListEntity<HelpEntity>> {

    private final OrganizationRequestFragment fragment;

    RequestListCallback(OrganizationRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseListEntity<HelpEntity> response) {
        // This runs before any check, so a refused or empty page still ends the list's loading
        // state.
        fragment.listView.onLoadMoreComplete();
        if (response != null && response.isSuccess() && response.getData() != null
                && response.getData().getList() != null) {
            fragment.adapter.getList().addAll(response.getData().getList());
            fragment.adapter.notifyDataSetChanged();
        }
        // Emptiness is checked after appending. A refused first page with no earlier rows
        // therefore shows the empty view on white. A refused later page keeps the existing rows
        // and falls through to the hasMore footer choice.
        if (fragment.adapter.isEmpty()) {
            fragment.listView.hideFooter();
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.listView.setBackgroundResource(R.color.white);
        } else if (fragment.requestLoader.hasMore()) {
            fragment.listView.showLoadingMore();
        } else {
            fragment.listView.showNoMore();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.listView.onLoadMoreComplete();
        fragment.listView.showLoadMoreError(error);
    }
}

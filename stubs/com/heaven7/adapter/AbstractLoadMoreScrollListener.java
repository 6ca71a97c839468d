// Stand-in for heaven7 android-common-adapter (com.heaven7.adapter), which no registry here serves.
package com.heaven7.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Calls {@link #onLoadMore(RecyclerView)} once when the list is scrolled down to its last item, and
 * again only after {@link #setLoadingComplete()}.
 */
public abstract class AbstractLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private boolean loading;

    protected abstract void onLoadMore(RecyclerView recyclerView);

    public void setLoadingComplete() {
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (loading || dy <= 0 || recyclerView.getAdapter() == null) {
            return;
        }
        int last = RecyclerViewUtils.findLastVisibleItemPosition(recyclerView);
        if (last >= 0 && last >= recyclerView.getAdapter().getItemCount() - 1) {
            loading = true;
            onLoadMore(recyclerView);
        }
    }
}

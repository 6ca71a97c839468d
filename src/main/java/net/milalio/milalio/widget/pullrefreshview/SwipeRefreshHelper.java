package net.milalio.milalio.widget.pullrefreshview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;

import net.milalio.milalio.common.LoadCallback;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.view.pullrefresh.LoadingFooterView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;

/**
 * Drives pull-to-refresh and the load-more footer of a paged list: finishing a refresh or a page
 * sets the spinner and the footer state (more, loading, failed, end). Without a
 * PullRefreshRecyclerView2 (which watches its own scrolling), the helper asks for the next page
 * when the RecyclerView it was given is scrolled to its last row.
 */
public class SwipeRefreshHelper implements LoadCallback {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final PullRefreshRecyclerView2 listView;
    private RecyclerView list;
    private ISwipeRefreshLayout refreshLayout;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;

    public SwipeRefreshHelper(RecyclerView list, ISwipeRefreshLayout refreshLayout) {
        this((PullRefreshRecyclerView2) null, refreshLayout);
        this.list = list;
    }

    public SwipeRefreshHelper(PullRefreshRecyclerView2 listView, ISwipeRefreshLayout refreshLayout) {
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }

    public void setRefreshLayout(ISwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        boolean first = loadMoreListener == null;
        loadMoreListener = listener;
        if (first && list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (dy > 0 && lm instanceof LinearLayoutManager
                            && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                        loadMore();
                    }
                }
            });
        }
    }

    /**
     * Asks the listener for the next page unless a page is loading or loading more is off.
     */
    public void loadMore() {
        if (loadMoreEnabled && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            footer(LoadingFooterView.ResultState.Loading, true);
            loadMoreListener.onLoadMore();
        }
    }

    private void footer(LoadingFooterView.ResultState state, boolean show) {
        if (listView != null) {
            listView.setLoadResultState(state, show);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void enableLoadMore() {
        setLoadMoreEnabled(true);
    }

    public void setupLoadMore() {
        enableLoadMore();
        loadingMore = false;
        footer(LoadingFooterView.ResultState.Normal, true);
    }

    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    /**
     * A page arrived (or failed): the footer offers more, or a retry.
     */
    public void finishLoadMore(boolean success) {
        loadingMore = false;
        footer(success ? LoadingFooterView.ResultState.Normal : LoadingFooterView.ResultState.NetWorkError, true);
    }

    public void onLoadComplete(boolean success) {
        finishRefresh();
        finishLoadMore(success);
    }

    public void finishLoading(boolean success) {
        onLoadComplete(success);
    }

    public void showLoadingFooter() {
        loadMoreEnabled = true;
        footer(LoadingFooterView.ResultState.Loading, true);
    }

    public void showLoadMore() {
        footer(LoadingFooterView.ResultState.Normal, true);
    }

    /**
     * No more pages: the footer says so when the list has items, and is hidden otherwise.
     */
    public void showLoadMoreEnd(int itemCount) {
        loadingMore = false;
        loadMoreEnabled = false;
        footer(LoadingFooterView.ResultState.TheEnd, itemCount > 0);
    }

    public void showNoMoreData(int itemCount) {
        showLoadMoreEnd(itemCount);
    }

    public void showNoMoreFooter(int itemCount) {
        showLoadMoreEnd(itemCount);
    }

    public void hideLoadMoreEnd() {
        footer(LoadingFooterView.ResultState.Normal, false);
    }

    public void showEmptyView(LoadingView.EmptyViewType type) {
        finishRefresh();
        if (listView != null) {
            listView.showEmptyView(type);
        }
    }

    /**
     * A page is being fetched.
     */
    @Override
    public void onLoadStart() {
        showLoadingFooter();
    }

    @Override
    public void onLoadError(VolleyError error) {
        finishLoadMore(false);
    }

    @Override
    public void onLoadFinished(boolean success) {
        onLoadComplete(success);
    }

    /**
     * No pages are left after the given number of items.
     */
    @Override
    public void onTipCode(int itemCount) {
        showLoadMoreEnd(itemCount);
    }
}

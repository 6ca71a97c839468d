package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;

import net.milalio.milalio.common.LoadingCallback;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;

/**
 * A pull-to-refresh list with load-more footer (MListViewCustomer in a CustomSwipeToRefresh),
 * covered by a LoadingView for the loading, empty and error states. It starts uncovered, as the
 * screens without a loader never uncover it; showLoading() covers the list and showContent() uncovers it.
 */
public class RefreshView extends FrameLayout implements LoadingCallback {

    /**
     * Told when the user pulls the list to refresh.
     */
    public interface RefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    /**
     * Told when the list reaches its end and should load its next page.
     */
    public interface LoadMoreListener extends MListViewCustomer.OnLoadMoreListener {
    }

    private CustomSwipeToRefresh refreshLayout;
    private MListViewCustomer listView;
    private LoadingView loadingView;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new CustomSwipeToRefresh(context, null);
        listView = new MListViewCustomer(context);
        refreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new LoadingView(context);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView.dismiss();
    }

    public MListViewCustomer getListView() {
        return listView;
    }

    public ISwipeRefreshLayout getRefreshlayout() {
        return refreshLayout;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public void setOnLoadMoreListener(MListViewCustomer.OnLoadMoreListener listener) {
        listView.setOnLoadingMoreListener(listener);
    }

    public void setOnRefreshListener(android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Back to the first state: list reset to its footer-less state and the loading cover shown.
     */
    public void init() {
        listView.onLoadMoreComplete();
        listView.hideFooter();
        showLoading();
    }

    public void initView() {
        init();
    }

    public void showLoading() {
        refreshLayout.setRefreshing(false);
        loadingView.showLoading();
    }

    /**
     * With useSwipe the pull-down spinner runs over the list; otherwise the list is covered.
     */
    @Override
    public void showLoading(boolean useSwipe) {
        if (useSwipe) {
            loadingView.dismiss();
            refreshLayout.setRefreshing(true);
        } else {
            showLoading();
        }
    }

    @Override
    public void showLoadError(VolleyError error) {
        showError(error);
    }

    @Override
    public void showTips(int code) {
        finishRefresh();
        loadingView.show(code);
    }

    public void showLoadingOnly() {
        showLoading();
    }

    public void startLoading() {
        showLoading();
    }

    public void showLoadingState(LoadingView.LoadingType type) {
        finishRefresh();
        loadingView.show(type);
    }

    @Override
    public void showContent() {
        finishRefresh();
        loadingView.dismiss();
    }

    public void hideLoading() {
        showContent();
    }

    public void dismissLoading() {
        showContent();
    }

    public void finishLoading() {
        showContent();
    }

    public void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    public void startRefreshing() {
        startRefresh();
    }

    public void showRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    private void finishRefresh() {
        refreshLayout.setRefreshing(false);
        listView.onLoadMoreComplete();
    }

    public void showEmpty() {
        showEmptyView(LoadingView.EmptyViewType.DEFAULT_EMPTY);
    }

    public void showEmpty(LoadingView.EmptyViewType type) {
        showEmptyView(type);
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showEmptyState() {
        showEmpty();
    }

    public void showDefaultEmpty() {
        showEmpty();
    }

    @Override
    public void showEmptyView(LoadingView.EmptyViewType type) {
        finishRefresh();
        loadingView.show(type);
    }

    public void showEmptyMessage(int messageRes) {
        finishRefresh();
        loadingView.showEmpty(messageRes);
    }

    public void showError(Throwable error) {
        finishRefresh();
        loadingView.showError(error);
    }

    public void showError(LoadingView.LoadingType type) {
        showLoadingState(type);
    }

    public void showVolleyError(Throwable error) {
        showError(error);
    }

    public void showLoadFailed(int messageRes) {
        finishRefresh();
        loadingView.showDefaultView(0, messageRes, 0, 0, false);
    }

    /**
     * A page of count items arrived: the list is shown, or the empty state when the first page is
     * empty.
     */
    public void onLoadSuccess(int count) {
        if (count == 0 && listView.getAdapter() != null && listView.getAdapter().getCount() == listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    /**
     * Loading ended; without more pages the footer says so.
     */
    public void onLoadFinished(boolean hasMore) {
        showContent();
        if (!hasMore) {
            listView.showNoMoreFooter();
        }
    }
}

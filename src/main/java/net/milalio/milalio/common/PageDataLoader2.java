/*
 * Drives paged loading into a PullRefreshRecyclerView. The constructor wires the view's
 * pull-to-refresh, load-more and retry events to this loader, and page requests go through a
 * PageRequestLoader whose results come back to responseCallback. On a result, onLoadFinished stops
 * the spinner and may clear old items. New items are then appended, and the view shows content, a
 * tip, an error or the empty view depending on whether the container already holds items. Public
 * entry points and both response callbacks return early once the host fragment or activity reports
 * that it is destroyed.
 */
package net.milalio.milalio.common;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.qpdstudio.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.pullrefreshview.OnLoadMoreListener;

/**
 * 分页加载管理器，一旦创建，将自动绑定PullRefreshRecyclerView的刷新、加载更多和重试回调，
 * load/refresh/setEmptyViewType提供了按需选用的加载和状态接入接口
 */
@Deprecated
public class PageDataLoader2<E> {

    private ListDataContainer<List<E>> dataCallback;
    private LoadingCallback pageView;
    private PullRefreshRecyclerView recyclerView;
    private LoadCallback refreshHelper;
    /**
     * Holds the url, params and paging position; loadPage writes the current session into its
     * params before each first-page request.
     */
    private PageRequestLoader request;
    private LoadingView.EmptyViewType emptyViewType;
    private BaseActivity lifecycleHost;
    private ResponseListener userCallback;
    /**
     * Shared handler for every page this loader requests, so refresh, load-more and retry
     * responses all pass through the same state updates.
     */
    private ResponseListener<BaseListEntity> responseCallback = new ResponseListener() {

        @Override
        public void onResponse(Object o) {
            handleEntity((BaseListEntity) o);
        }

        public void handleEntity(BaseListEntity response) {
            if (isDestroyed()) {
                return;
            }
            // onLoadFinished runs before items are added, so a successful first page clears the
            // old items and then replaces them rather than extending them.
            onLoadFinished(response.isSuccess());
            recyclerView.showContent();

            if (response.isSuccess()) {
                // The unchecked cast assumes the returned list holds E items; a null list leaves
                // the container unchanged, and showResult still decides the view state.
                ArrayList<E> list = (ArrayList<E>) response.getData().getList();
                if (list != null && dataCallback != null) {
                    dataCallback.addItems2(list);
                }
                showResult();
            } else {
                // A failure code gets a global error message, and showTip puts the code on the
                // page only when no items are listed yet.
                ErrorHandler.showErrorByCode(response.getCode());
                showTip(response.getCode());
            }
            // The user callback runs last, after the list and view have already been updated.
            if (userCallback != null) {
                userCallback.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (isDestroyed()) {
                return;
            }

            // A transport error counts as an unsuccessful load, so existing items are kept and
            // onLoadError chooses between the footer and the full-page error.
            onLoadFinished(false);
            onLoadError(error);
            if (userCallback != null) {
                userCallback.onErrorResponse(error);
            }
        }
    };

    private BaseFragment fragment;

    public PageDataLoader2(String url, HashMap<String, String> params, Class entityClass,
                           ListDataContainer<List<E>> callback,
                           PullRefreshRecyclerView recyclerView) {
        this.dataCallback = callback;
        this.recyclerView = recyclerView;
        this.request = new PageRequestLoader(url, params, entityClass, responseCallback);
        this.pageView = recyclerView;
        this.refreshHelper = recyclerView.getSwipeRefreshHelper();
        bindListeners();
        this.emptyViewType = LoadingView.EmptyViewType.DEFAULT_EMPTY;
    }

    public PageDataLoader2(BaseFragment fragment, String url, HashMap<String, String> params,
                           Class entityType,
                           ListDataContainer<List<E>> callback,
                           PullRefreshRecyclerView recyclerView) {
        this(url, params, entityType, callback, recyclerView);
        this.fragment = fragment;
    }

    private void bindListeners() {
        recyclerView.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh gesture that comes too quickly is dropped, and the spinner is switched
                // off here because no request will finish to clear it.
                if (!ClickUtils.isFastClick())
                    refresh();
                else
                    recyclerView.getRefreshlayout().setRefreshing(false);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no network, no request is made: the footer is finished as failed, and a
                // locally made VolleyError goes through the same display path as a real failure.
                if (NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
                    loadMore();
                } else {
                    onLoadFinished(false);
                    onLoadError(new VolleyError("No network!"));
                }
            }
        });
        recyclerView.getLoadingView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the first page only when the device is online and the tap is not a
                // rapid repeat; otherwise the tap does nothing.
                if (!ClickUtils.isFastClick()) {
                    if (NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
                        refresh();
                    }
                }
            }
        });
    }

    /**
     * setLoading chooses between the pull spinner and the full-page loading view, and then the
     * request is sent with a flag saying whether items are already shown.
     */
    public Request load() {
        if (isDestroyed()) {
            return null;
        }
        setLoading(false);
        return request.request(dataCallback != null && dataCallback.hasItems());
    }

    public void refresh() {
        loadPage(true);
    }

    /**
     * 设置session
     *
     * @param isFirstPage 为true时刷新页面并设置session
     */
    public Request loadPage(boolean isFirstPage) {
        if (isDestroyed()) {
            return null;
        }

        // Online, a first page is sent with a fresh session, while a later page asks the loader
        // for its next page and returns null. Offline, a first page still goes through
        // requestFirst, and a later page only shows a toast.
        if (NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
            startLoading();
            if (isFirstPage) {
                request.getParams().put("sess", MilalioApp.getApplication().getSesstion());
                return request.request(dataCallback != null && dataCallback.hasItems());
            } else {
                request.loadNextPage();
                return null;
            }
        } else if (isFirstPage) {
            request.getParams().put("sess", MilalioApp.getApplication().getSesstion());
            return request.requestFirst();
        } else {
            ToastUtils.showToast(MilalioApp.getApplication(), R.string.network_not_connected_tips);
        }
        return null;
    }

    private void loadMore() {
        // When the loader reports no more data, a load-more event does nothing.
        if (isLoadingMore()) {
            if (refreshHelper != null) {
                refreshHelper.onLoadStart();
            }
            request.loadNextPage();
        }
    }

    public boolean isLoadingMore() {
        return request.hasMoreData();
    }

    protected void onLoadError(VolleyError error) {
        // When items are on screen, the error goes to the footer helper so the list stays visible;
        // on an empty list the whole page shows the error.
        if (dataCallback != null && dataCallback.hasItems()) {
            refreshHelper.onLoadError(error);
        } else {
            pageView.showLoadError(error);
        }
    }

    protected void showTip(int tip) {
        if ((dataCallback != null && dataCallback.hasItems())) {
            return;
        }
        pageView.showTips(tip);
    }

    private void showResult() {
        // With items present and no pages left, onTipCode receives the size2 count; if more pages
        // remain, the footer goes back to its loading state. An empty container shows
        // emptyViewType, which is DEFAULT_EMPTY unless setEmptyViewType changed it.
        if (dataCallback != null && dataCallback.hasItems()) {
            pageView.showContent();
            if (!isLoadingMore()) {
                refreshHelper.onTipCode(dataCallback.size2());
            } else {
                refreshHelper.onLoadStart();
            }
            return;
        }
        pageView.showEmptyView(emptyViewType);
    }

    private boolean isDestroyed() {
        // With neither host set, the loader never counts as destroyed.
        boolean isDestroyed = ((lifecycleHost != null && lifecycleHost.hasDestroyed())
                || (fragment != null && fragment.isActDestroyed()));
        if (isDestroyed) {
            Logger.e("Pagedataloader page was Destroyed!!!");
        }
        return isDestroyed;
    }

    /**
     * @param needLoadMore {@code true} 表示数据加载成功
     */
    private void onLoadFinished(boolean needLoadMore) {
        recyclerView.getRefreshlayout().setRefreshing(false);
        // Items are cleared only when the loader is on its first page and the load succeeded, so a
        // failed refresh keeps the old list.
        if (request.isFirstPage() && needLoadMore) {
            if (dataCallback != null) {
                dataCallback.clear();
            }
        }
        refreshHelper.onLoadFinished(needLoadMore);
    }

    /**
     * 开始加载数据
     */
    protected void startLoading() {
        setLoading(true);
    }

    /**
     * 设置加载状态
     */
    protected void setLoading(boolean isLoading) {
        // Existing items or cached data keep the list visible under the pull spinner; otherwise
        // the full-page loading view takes over and the spinner is hidden.
        if ((dataCallback != null && dataCallback.hasItems()) || request.hasCachedData()) {
            recyclerView.getRefreshlayout().setRefreshing(true);
        } else {
            pageView.showLoading(false);
            recyclerView.getRefreshlayout().setRefreshing(false);
        }
    }

    public void setEmptyViewType(LoadingView.EmptyViewType emptyViewType) {
        this.emptyViewType = emptyViewType;
    }
}

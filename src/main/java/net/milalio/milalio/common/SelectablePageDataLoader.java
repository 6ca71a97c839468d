/*
 * Runs paged loading for a PullRefreshRecyclerView2 whose items are selectable. A single view
 * Callback routes load-more, refresh and retry to this loader, and a PageRequestLoader sends each
 * page and returns results to responseCallback. The handler first settles the refresh and footer
 * state, possibly clearing old items, then appends the new list, picks the page state and finally
 * forwards the result to an optional user callback. An activity or fragment host can be given, so
 * callbacks stop once that host reports it is destroyed.
 */
package net.milalio.milalio.common;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.heaven7.adapter.ISelectable;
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
import net.milalio.milalio.view.PullRefreshRecyclerView2;

/**
 * 分页加载管理器，一旦创建，将自动绑定PullRefreshRecyclerView2回调，load/refresh/
 * setEmptyViewType提供了按需选用的加载和状态接入接口，
 * 可以通过setUserCallback方法设置用户自己的Response回调
 */
public class SelectablePageDataLoader<E extends ISelectable> {

    private ListDataContainer<List<E>> dataCallback;
    private LoadingCallback pageView;
    private PullRefreshRecyclerView2 recyclerView;
    private LoadCallback refreshHelper;
    /**
     * Keeps the url, params and current page; first-page loads overwrite its sess parameter with
     * the current session.
     */
    private PageRequestLoader request;
    private LoadingView.EmptyViewType emptyViewType;
    private BaseActivity lifecycleHost;
    private ResponseListener userCallback;
    /**
     * Every page response, whether from refresh, load-more or retry, passes through this one
     * handler.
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
            // Runs before the append, so a successful first page empties the container and then
            // receives the new items in their place.
            onLoadFinished(response.isSuccess());
            recyclerView.showContent();

            if (response.isSuccess()) {
                // Unchecked cast to a list of E; when the list or container is null nothing is
                // appended, but showResult still runs.
                ArrayList<E> list = (ArrayList<E>) response.getData().getList();
                if (list != null && dataCallback != null) {
                    dataCallback.addItems2(list);
                }
                showResult();
            } else {
                // Shows a global error for the code, and shows the code as a page tip only if the
                // list is empty.
                ErrorHandler.showErrorByCode(response.getCode());
                showTip(response.getCode());
            }
            // Set through setUserCallback; it sees each result only after the loader has updated
            // the view.
            if (userCallback != null) {
                userCallback.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (isDestroyed()) {
                return;
            }

            // A failed request is handled as an unsuccessful load: old items remain, and
            // onLoadError picks the footer or the whole page.
            onLoadFinished(false);
            onLoadError(error);
            if (userCallback != null) {
                userCallback.onErrorResponse(error);
            }
        }
    };

    private BaseFragment fragment;

    /**
     * May be set at any time; a null value stops the forwarding.
     */
    public void setUserCallback(ResponseListener<BaseListEntity> userCallback) {
        this.userCallback = userCallback;
    }

    public SelectablePageDataLoader(String apiUrl, HashMap<String, String> params, Class entityClass,
                                    ListDataContainer<List<E>> dataListener,
                                    PullRefreshRecyclerView2 recyclerView) {
        this.dataCallback = dataListener;
        this.recyclerView = recyclerView;
        this.request = new PageRequestLoader(apiUrl, params, entityClass, responseCallback);
        this.pageView = recyclerView;
        this.refreshHelper = recyclerView.getSwipeRefreshHelper();
        bindCallbacks();
        this.emptyViewType = LoadingView.EmptyViewType.DEFAULT_EMPTY;
    }

    /**
     * Ties the loader to an activity, so responses arriving after that activity is destroyed are
     * ignored.
     */
    public SelectablePageDataLoader(BaseActivity hostActivity, String apiUrl, HashMap<String, String> params, Class entityClass,
                                    ListDataContainer<List<E>> dataListener,
                                    PullRefreshRecyclerView2 recyclerView) {
        this(apiUrl, params, entityClass, dataListener, recyclerView);
        this.lifecycleHost = hostActivity;
    }

    /**
     * Ties the loader to a fragment; isActDestroyed on it is checked before each load and
     * response.
     */
    public SelectablePageDataLoader(BaseFragment host, String apiUrl, HashMap<String, String> params, Class entityClass,
                                    ListDataContainer<List<E>> dataListener,
                                    PullRefreshRecyclerView2 recyclerView) {
        this(apiUrl, params, entityClass, dataListener, recyclerView);
        this.fragment = host;
    }

    private void bindCallbacks() {
        recyclerView.setCallback(new PullRefreshRecyclerView2.Callback() {

            @Override
            public void onLoadMore() {
                // Offline load-more makes no request and instead finishes the footer as failed
                // with a locally built VolleyError.
                if (NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
                    loadMore();
                } else {
                    onLoadFinished(false);
                    onLoadError(new VolleyError("No network!"));
                }
            }

            @Override
            public void onRefresh() {
                // A refresh that follows the last one too closely is ignored, and this loader does
                // not reset the refresh spinner in that case.
                if (!ClickUtils.isFastClick())
                    refresh();
            }

            @Override
            public void onRetry() {
                // Retry refreshes only when online and the tap is not a rapid repeat.
                if (!ClickUtils.isFastClick()) {
                    if (NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
                        refresh();
                    }
                }
            }
        });
    }

    /**
     * Prepares the loading display, then sends the request with a flag saying whether items are
     * already listed; returns null if the host is destroyed.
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

        // Online, a first page is sent with the session, while a next page returns null because
        // loadNextPage hands back no Request. Offline, a first page uses requestFirst, and a later
        // page only shows a toast.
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
        // Does nothing when the loader has no more data; otherwise the footer helper is told that
        // a load started and the view's setLoadingComplete is called before the next page is
        // requested.
        if (isLoadingMore()) {
            if (refreshHelper != null) {
                refreshHelper.onLoadStart();
            }
            recyclerView.setLoadingComplete();
            request.loadNextPage();
        }
    }

    public boolean isLoadingMore() {
        return request.hasMoreData();
    }

    public boolean hasMorePages() {
        return request.isFirstPage();
    }

    protected void onLoadError(VolleyError error) {
        // Errors go to the footer when items are shown, which keeps the list; with no items the
        // full page shows the error.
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
        // If items exist and no more data remains, onTipCode gets the size2 count, and otherwise
        // the footer returns to loading. With no items, the configured empty view type is shown.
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
        // When no activity or fragment was given, this always reports false.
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
    protected void onLoadFinished(boolean needLoadMore) {
        recyclerView.getRefreshlayout().setRefreshing(false);
        // Clears the container only for a successful first page; failed loads and later pages keep
        // what is already listed.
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
        // Items on screen or cached data keep the list visible behind the pull spinner; otherwise
        // the full-page loading view is shown and the spinner is turned off.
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

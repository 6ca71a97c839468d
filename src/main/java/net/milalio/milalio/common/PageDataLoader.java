/*
 * Runs a paged list without a details step: the RefreshView's pull, retry and load-more triggers
 * go through a PageRequestLoader, each successful page is appended to the adapter, and page and
 * list states are switched after every answer. Where a loading, error or empty state appears
 * depends on whether the adapter already has rows, whether a cached response exists and whether
 * the list has header views. Answers arriving after the host activity is destroyed are dropped;
 * all others reach the external callback after the views are updated.
 */
package net.milalio.milalio.common;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.qpdstudio.logger.Logger;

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
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;

/**
 * loads list data page by page
 *
 * @param <E> 列表项类型
 */

public class PageDataLoader<E> {
    private ListItemAdapter<List<E>> adapter;
    private RefreshView refreshView;

    private LoadingCallback pageStateView;
    private PageRequestLoader pageRequester;
    private ListStateView listState;
    private LoadingView.EmptyViewType emptyViewType;
    /**
     * Stays null when the refresh view's context is not a BaseActivity, and then no answer is
     * dropped as late.
     */
    private BaseActivity activity;
    private BaseFragment fragment;
    private ResponseListener externalCallback;

    /**
     * The refresh view serves as the page state, and its list view as the list state; the activity
     * it was inflated in is the host whose close drops late responses.
     * responseCallback is a field initializer and is ready before this runs.
     */
    public PageDataLoader(String url, HashMap<String,String> params, Class entity, 
                          ListItemAdapter<List<E>> adapter, RefreshView refreshView) {
        this.adapter = adapter;
        this.refreshView = refreshView;
        this.pageRequester = new PageRequestLoader(url, params, entity, responseCallback);
        this.pageStateView = refreshView;
        this.listState = refreshView.getListView();
        if (refreshView.getContext() instanceof BaseActivity) {
            this.activity = (BaseActivity) refreshView.getContext();
        }
        bindListeners();
        emptyViewType = LoadingView.EmptyViewType.DEFAULT_EMPTY;
    }

    private void bindListeners() {
        final MListViewCustomer listView = refreshView.getListView();
        refreshView.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A rapid second pull sends nothing and turns the spinner off at once.
                if (ClickUtils.isFastClick()) {
                    refreshView.getRefreshlayout().setRefreshing(false);
                    return;
                }
                refresh();
            }
        });

        listView.setOnLoadingMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtils.isNetworkAvailable(MilalioApp.getApplication())) {
                    loadMoreData();
                } else {
                    // Offline, the load-more state is ended without clearing rows, and a "No
                    // network!" error is shown inside the list when it has rows and over the page
                    // otherwise.
                    finishRefresh(false);
                    showError(new VolleyError("No network!"));
                }
            }
        });

        refreshView.getLoadingView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Offline, both retries do nothing, without a toast.
                if (NetworkUtils.isNetworkAvailable(MilalioApp.getApplication())) {
                    refresh();
                }
            }
        });

        refreshView.getListView().setRetryOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(MilalioApp.getApplication())) {
                    retryLoad();
                }
            }
        });
    }

    // init page data
    public Request requestFirst() {
        if (isActivityDestroyed()) {
            return null;
        }
        // The loading state is chosen with afterEntityLoaded false, so header views alone never
        // keep the page visible here; needCache is then true only when the adapter already has
        // rows.
        showLoadingState(false);

        // 加载数据、缓存
        return pageRequester.request(adapter != null && adapter.getCount() > 0);
    }

    // refresh page data
    public void refresh() {
        // Restarts from the first page; see requestPage(true).
        requestPage(true);
    }

    /**
     * 加载数据
     *
     * @param first true：从第一页重新加载；false：按当前参数重新请求
     * @return 发起的请求，可能为 null
     */
    public Request requestPage(boolean first) {
        if (isActivityDestroyed()) {
            return null;
        }
        if (NetworkUtils.isNetworkAvailable(MilalioApp.getApplication())) {
            showInitialLoading();

            // first resets to page one, asking for the cache only when rows already exist (e.g. 0
            // rows gives needCache false); otherwise the current params, page included, are sent
            // again.
            return first ? pageRequester.request(adapter != null && adapter.getCount() > 0) :
                    pageRequester.requestRefresh();

        } else {  // 加载缓存
            if (first) {
                // Offline, the first page is still requested, and requestFirst always passes
                // needCache true.
                pageRequester.getParams().put("sess", MilalioApp.getApplication().getSesstion());
                return pageRequester.requestFirst();
            } else {
                ToastUtils.showToast(MilalioApp.getApplication(), R.string.network_not_connected_tips);
            }
        }
        // Reached only offline with first false, after the toast.
        return null;
    }


    private void loadMoreData() {
        if (hasMore()) {
            if (listState != null) {
                listState.showContent();
            }
            pageRequester.loadNextPage();     // 加载下一页
        }
    }
    
    public boolean hasMore () {
        return pageRequester.hasMoreData();
    }

    private void retryLoad() {
        if (NetworkUtils.isNetworkAvailable(MilalioApp.getApplication())) {
            if (listState != null) {
                listState.showContent();
            }
            // Resends the current params, so the failed page is asked for again rather than page
            // one.
            pageRequester.requestRefresh();
        } else {
            ToastUtils.showToast(MilalioApp.getApplication(), R.string.network_not_connected_tips);
        }
    }

    
    protected void showError(VolleyError error) {
        // E.g. 0 rows puts the error over the page, while 5 rows show it inside the list.
        boolean hasContent = this.adapter != null && adapter.getCount() > 0;
        if (!hasContent) {
            pageStateView.showLoadError(error);
        } else {
            listState.showLoadError(error);
        }
    }

    /**
     * 列表无内容时显示错误码提示
     * @param code 错误码
     */
    protected void showTipsCode(int code) {
        // While rows are shown, a code tip is not displayed.
        boolean hasContent = this.adapter != null && adapter.getCount() > 0;
        if (!hasContent) {
            pageStateView.showTips(code);
        } 
    }
    
    protected void updateView() {
        boolean hasItems = adapter != null && adapter.getCount() > 0;
        if (hasItems) {
            pageStateView.showContent();
            // With rows and no further page the list's showLoading is called; with more pages,
            // showContent.
            if (!hasMore()) {
                listState.showLoading();
            } else {
                listState.showContent();
            }
        } else {
            // With header views the empty view goes inside the list; otherwise it goes over the
            // page.
            if (refreshView.getListView().getHeaderViewsCount() > 0) {
                listState.showEmptyView(emptyViewType);
            } else {
                pageStateView.showEmptyView(emptyViewType);
            }
        }
    }

    private ResponseListener<BaseListEntity> responseCallback = new ResponseListener<BaseListEntity>() {

        @Override
        public void onResponse(BaseListEntity response) {
            handleResponse(response);
        }
        
        public void handleResponse(BaseListEntity response) {
            if (isActivityDestroyed()) {
                return;
            }
            // Runs before the rows are added, so a successful first page clears the old rows and
            // then appends the new ones, while a failed one keeps them.
            finishRefresh(response.isSuccess());
            // Every answer, failures included, first sets the page to content; updateView or
            // showTipsCode may then change it.
            refreshView.showContent();
            if (response.isSuccess()) {
                List<E> entities = response.getData().getList();
                if (entities != null && adapter != null) {
                   adapter.addItems(entities);
                }
                updateView();
            } else {
                // Failure codes go to ErrorHandler, and to the page tip only when no rows are
                // shown.
                ErrorHandler.showErrorByCode(response.getCode());
                showTipsCode(response.getCode());
            }
            if (externalCallback != null) {
                externalCallback.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (isActivityDestroyed()) {
                return;
            }
            finishRefresh(false);
            // A network error keeps the current rows, since clearing needs a success.
            showError(volleyError);
            if (externalCallback != null) {
                externalCallback.onErrorResponse(volleyError);
            }
        }
    };
    
    private boolean isActivityDestroyed() {
        boolean isDestroyed = (activity != null && activity.hasDestroyed()) || (fragment != null && fragment.isActDestroyed());
        if (isDestroyed) {
            // Every dropped answer is logged.
            Logger.e("Pagedataloader page was Destroyed!!!");
        }
        return isDestroyed;
    }
    
    private void finishRefresh(boolean success) {
        refreshView.getRefreshlayout().setRefreshing(false);
        // Clear old items only if this is the first page
        if (pageRequester.isFirstPage() && success && adapter != null) {
            adapter.clearItems();
        }
        refreshView.getListView().onLoadMoreComplete();
    }

    protected void showInitialLoading() {
        showLoadingState(true);
    }
    
    protected void showLoadingState(boolean afterEntityLoaded) {
        // A cached response for the current url and params counts as content: e.g. with 0 rows but
        // a cache entry, only the pull spinner shows over the page.
        boolean hasContent = (adapter != null && adapter.getCount() > 0) || pageRequester.hasCachedData();
        // afterEntityLoaded, true when coming from requestPage, also keeps the page visible when
        // the list has header views.
        if (hasContent || (afterEntityLoaded && refreshView.getListView().getHeaderViewsCount() > 0)) {
            refreshView.getRefreshlayout().setRefreshing(true);
        } else {
            pageStateView.showLoading(false);
            refreshView.getRefreshlayout().setRefreshing(false);
        }
    }

    public void setEmptyViewType(LoadingView.EmptyViewType emptyType) {
        this.emptyViewType = emptyType;
    }

    /** Also told of each response, after the list is updated. */
    public void setExternalCallback(ResponseListener listener) {
        this.externalCallback = listener;
    }

    /**
     * ListLoadPresenter's refresh calls this, when it is set, instead of reloading the details.
     */
    public interface LoadAction {
        
        void onLoadMore();
    }
}

/*
 * Runs a two-step page load: a details request for one entity, built from getUrl, getParams,
 * getEntityClass and getParser, and, only after it succeeds, the first page of a list through a
 * PageRequestLoader. List pages are appended to the adapter, page and list states are switched,
 * and then the outer callbacks are told. The hasLoaded flag, set by the first successful details
 * response, decides whether loading, error and empty states cover the page or stay inside the
 * list.
 */
package net.milalio.milalio.common;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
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
 * 请求第一页数据流程：(刷新当前页，相当于重新从第一页开始加载)
 * 1. 请求单个对象的实体数据（接口返回单个数据）
 * 2. 请求数据列表数据 （接口返回列表数据）；初始化列表，或者刷新当前列表数据
 * 注意：列表第一页的请求在上一步请求成功后发起
 */

public abstract class ListLoadPresenter<T extends BaseEntity,E> extends ApiRequest<T> {
    private BaseFragment fragment;
    /**
     * Set only by the activity constructor; when it is set and destroyed, every response handler
     * returns at once.
     */
    private BaseActivity activity;
    private RefreshView refreshView;

    /**
     * The same RefreshView object, used through its page-level state methods.
     */
    private LoadingCallback pageStateView;
    private ListStateView listState;
    private LoadingView.EmptyViewType emptyViewType;
    private ListItemAdapter<List<E>> dataAdapter;     // 列表数据
    /**
     * Sends the list requests; its answers go to listResponseHandler.
     */
    private PageRequestLoader pageRequester;
    // 私有加载器（单个加载）
    private EntityRequest detailsLoader;
    /**
     * Set true only by a successful details response and never reset in this class, so once a page
     * has loaded, later loading and errors stay inside the list.
     */
    private boolean hasLoaded;
    /**
     * Taken from getParser; it receives each details response after this class has updated the
     * views.
     */
    private ResponseListener<T> userCallback;
    // 对外回调（列表数据）
    private ResponseListener responseCallback;
    // 若重新加载第一页，需要滚动到顶部
    private boolean scrollToTop;
    private PageDataLoader.LoadAction refreshCallback;

    /**
     * initDetailsLoader runs first, calling the overridable getUrl, getParams, getEntityClass and
     * getParser before subclass fields are initialized; this class's field initializers,
     * responseHandler and listResponseHandler, are already assigned by then.
     */
    public ListLoadPresenter(String url, HashMap<String, String> params, Class entity, ListItemAdapter<List<E>> dataAdapter, RefreshView refreshView) {
        initDetailsLoader();
        this.dataAdapter = dataAdapter;
        this.refreshView = refreshView;
        pageRequester = new PageRequestLoader(url, params, entity, listResponseHandler);
        this.pageStateView = refreshView;
        this.listState = refreshView.getListView();
        bindListeners();
        emptyViewType = LoadingView.EmptyViewType.DEFAULT_EMPTY;
    }

    public ListLoadPresenter(BaseActivity baseActivity, String url, HashMap<String, String> params, 
                             Class entity, ListItemAdapter<List<E>> dataAdapter, RefreshView refreshView) {
        this(url, params, entity, dataAdapter, refreshView);
        // The check comes after the delegated constructor has already bound the listeners; a
        // destroyed activity makes construction throw.
        if (baseActivity.hasDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
        activity = baseActivity;
    }

    /**
     * 加载详细内容
     */
    public void loadDetails() {
        showLoadingState();

        if (detailsLoader == null) {
            throw new NullPointerException("detailsLoader 初始化失败，请检查虚方法的实现");
        }
        detailsLoader.load();
    }

    public void refresh() {
        // Rapid repeated triggers are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(MilalioApp.getApplication())) {
            if (refreshCallback != null) {
                refreshCallback.onLoadMore();
            } else {
                // Reloading the details also restarts the list from its first page once they
                // succeed.
                loadDetails();
            }
        } else {
            //下拉刷新时，网络未打开时，停止刷新，提示网络加载错误
            refreshView.getRefreshlayout().setRefreshing(false);
            ToastUtils.showToast(MilalioApp.getApplication(), R.string.network_not_connected_tips);
        }
    }

    /**
     * 设置空布局类型
     */
    public void setEmptyViewType(LoadingView.EmptyViewType emptyType) {
        emptyViewType = emptyType;
    }

    public void setResponseCallback(ResponseListener responseCallback) {
        this.responseCallback = responseCallback;
    }

    /** Requests the list's first page without loading the details first. */
    protected void loadList() {
        pageRequester.requestFirst();
    }

    public boolean hasMore() {
        return pageRequester.hasMoreData();
    }

    /**
     * 为 BaseEntity 初始化一个加载器
     */
    private void initDetailsLoader() {
        String url = getUrl();
        HashMap<String, String> params = getParams();
        Class clazz = getClass();
        // A missing url or params leaves detailsLoader and userCallback null, and loadDetails then
        // throws.
        if (TextUtils.isEmpty(url) || params == null || clazz == null) {
            return;
        }
        detailsLoader = new EntityRequest<>(getUrl(), getParams(), getEntityClass(), responseHandler);
        userCallback = getParser();
    }

    private void showLoadingState() {
        // After a first success only the pull spinner shows over the current content; before it,
        // the page-level loader shows and the spinner is turned off.
        if (hasLoaded) {
            refreshView.getRefreshlayout().setRefreshing(true);
        } else {
            pageStateView.showLoading(false);
            refreshView.getRefreshlayout().setRefreshing(false);
        }
    }

    /**
     * 给视图绑定事件监听
     */
    private void bindListeners() {
        final MListViewCustomer listView = refreshView.getListView();
        // Pull to refresh and the loading view's retry both go through refresh, load-more goes to
        // loadMore, and the list's retry goes to retryLoad.
        refreshView.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        listView.setOnLoadingMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        refreshView.getLoadingView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        refreshView.getListView().setRetryOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                retryLoad();
            }
        });

    }

    // 列表重试，按当前参数重新请求
    private void retryLoad() {
        if (NetworkUtils.isNetworkAvailable(MilalioApp.getApplication())) {
            listState.showContent();
            // requestRefresh resends the current params unchanged, so the page that failed, not
            // the first one, is asked for again.
            pageRequester.requestRefresh();
        } else {
            ToastUtils.showToast(MilalioApp.getApplication(), R.string.network_not_connected_tips);
        }
    }

    /**
     * 判空规则：activity 不为空并且 已被销毁，或者 fragment 不为空并且已被销毁
     */
    private boolean isActivityDestroyed() {
        // && binds tighter than ||, so this reads (activity set and destroyed) or (fragment set
        // and destroyed).
        return activity != null && activity.hasDestroyed() || fragment != null && fragment.isActDestroyed();
    }

    /**
     * 显示错误状态（两种状态：1. UI 空布局fail   2. 列表加载更多/上拉加载fail)
     */
    private void showError(VolleyError error) {
        // Before any details success the error covers the page; afterwards it shows inside the
        // list.
        if (!hasLoaded) {
            pageStateView.showLoadError(error);
        } else {
            listState.showLoadError(error);
        }
    }

    private void showTipsCode(int code) {
        if (!hasLoaded) {
            pageStateView.showTips(code);
        }
    }

    private void finishRefresh(boolean success) {
        refreshView.getRefreshlayout().setRefreshing(false);
        // Clear old items only if this is the first page
        if (pageRequester.isFirstPage() && success && dataAdapter != null) {
            dataAdapter.clearItems();
        }
        refreshView.getListView().onLoadMoreComplete();
    }

    /**
     * 单个数据结果监听
     */
    private ResponseListener<T> responseHandler = new ResponseListener<T>() {

        @Override
        public void onResponse(T t) {
            handleResponse(t);
        }

        public void handleResponse(T response) {
            if (isActivityDestroyed()) {
                return;
            }
            //请求失败或 data 为 null 都视为加载失败
            if (!response.isSuccess() || response.getData() == null) {
                pageStateView.showTips(response.getCode());
                // 该错误码额外交给 ErrorHandler 处理
                if (response.getCode() == 20004){
                    ErrorHandler.showErrorByCode(20004);
                }
            } else {
                hasLoaded = true;
                // The first page is requested only from here, after the details succeed, and with
                // needCache true.
                pageRequester.requestFirst();      // 加载data 成功后，开始加载结果列表数据
                pageStateView.showContent();
                listState.showContent();
            }
            // userCallback hears success and failure alike, after the views are updated.
            if (userCallback != null) {
                userCallback.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (isActivityDestroyed()) {
                return;
            }
            // Details network errors always use the page-level state, whatever hasLoaded is.
            pageStateView.showLoadError(volleyError);
            if (userCallback != null) {
                userCallback.onErrorResponse(volleyError);
            }
        }
    };

    private ResponseListener<BaseListEntity> listResponseHandler = new ResponseListener<BaseListEntity>() {

        @Override
        public void onResponse(BaseListEntity response) {
            handleListResponse(response);
        }

        public void handleListResponse(BaseListEntity response) {
            if (isActivityDestroyed()) {
                return;
            }
            // Runs before the items are added, so a first page's clearing never removes the rows
            // being added.
            finishRefresh(response.isSuccess());
            if (response.isSuccess()) {
                List<E> entities = response.getData().getList();
                if (entities != null) {
                    if (dataAdapter != null) {
                        dataAdapter.addItems(entities);
                    }
                    // Only a first-page answer consumes scrollToTop, resetting it whether or not
                    // the list jumped.
                    if (pageRequester.isFirstPage()) {
                        if (scrollToTop) {
                            refreshView.getListView().setSelection(0);
                        }
                        scrollToTop = false;
                    }
                }
                updateEmptyView();
            } else {
                // Failure codes go to ErrorHandler and, before any details success, also to the
                // page tip.
                ErrorHandler.showErrorByCode(response.getCode());
                showTipsCode(response.getCode());

            }
            // Each list response reaches responseCallback after the adapter and states are
            // updated.
            if (responseCallback != null) {
                responseCallback.onResponse(response);
            }
        }

        public void onErrorResponse(VolleyError error) {
            if (isActivityDestroyed()) {
                return;
            }
            finishRefresh(false);
            showError(error);
            if (responseCallback != null) {
                responseCallback.onErrorResponse(error);
            }
        }

    };

    /**
     * Updates the page and list state after a page of data was loaded.
     */
    private void updateEmptyView() {
        if (!hasLoaded) {
            // Before any details success the page empty view is shown, whatever the adapter holds.
            pageStateView.showEmptyView(emptyViewType);
        } else {
            pageStateView.showContent();
            // E.g. 0 rows gives the list's empty view, 12 rows with no further page call
            // listState.showLoading, and 12 rows with more pages call showContent.
            boolean isDisplayEmptyView = dataAdapter == null || dataAdapter.getCount() <= 0;
            if (!isDisplayEmptyView) {
                if (!pageRequester.hasMoreData()) {
                    listState.showLoading();
                } else {
                    listState.showContent();
                }
            } else {
                listState.showEmptyView(emptyViewType);
            }
        }
    }

    // load next page
    private void loadMore() {
        // With no further page the trigger does nothing.
        if (pageRequester.hasMoreData()) {
            listState.showContent();
            pageRequester.loadNextPage();     // 加载下一页
        }
    }
}

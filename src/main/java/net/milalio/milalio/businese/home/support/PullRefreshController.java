/*
 * Wires a `PullRefreshRecyclerView` to a paging loader made by a `PresenterFactory`. `load`
 * installs the refresh, retry and load-more listeners: pull to refresh reloads page one, retry
 * shows loading and builds a new loader, and load more asks for the next page only when enabled
 * and more data exists. Each `createPresenter` call replaces the current loader with a new one
 * from the factory, which receives this controller, the view and the adapter.
 */
package net.milalio.milalio.businese.home.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.view.PullRefreshRecyclerView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.pullrefreshview.OnLoadMoreListener;

/**
 * 封装:
 * 1.下拉时重新刷新列表数据,上拉时获取下一页数据
 * 2.错误页点击后重新加载第一页数据
 */
public class PullRefreshController<T extends DataEntity> {
    /**
     * Null until `createPresenter` runs, from `load(true)`, a refresh or a retry.
     */
    private PageRequestLoader presenter;
    private final PullRefreshRecyclerView refreshView;
    private final PresenterFactory<T> factory;
    private RecyclerView.Adapter adapter;
    private boolean loadMoreEnabled = true;

    public PullRefreshController(PullRefreshRecyclerView refreshView, RecyclerView.Adapter adapter,
                                 PresenterFactory<T> factory) {
        this.refreshView = refreshView;
        this.factory = factory;
        this.adapter = adapter;
    }

    public void load(boolean withLoadingView) {
        refreshView.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新加载第1页
                if (presenter != null) {
                    presenter.requestFirst();
                } else {
                    createPresenter();
                }
            }
        });
        refreshView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshView.showLoading();
                createPresenter();
            }
        });
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loadMoreEnabled && presenter != null && presenter.hasMoreData()) {
                    presenter.loadNextPage();
                }
            }
        });
        // With `false`, no loader exists until the user pulls to refresh or taps retry.
        if (withLoadingView) {
            refreshView.showLoading();
            createPresenter();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void createPresenter() {
        presenter = factory.create(this, refreshView, adapter);
    }

    public boolean isLoading() {
        // Calls the loader directly, so `createPresenter` must have run first or this throws
        // `NullPointerException`.
        return presenter.isFirstPage();
    }

    public boolean hasMoreData() {
        // Unlike `isLoading`, this returns false while no loader exists.
        return presenter != null && presenter.hasMoreData();
    }

    public interface PresenterFactory<T extends DataEntity> {
        PageRequestLoader create(PullRefreshController<T> controller, PullRefreshRecyclerView refreshView,
                                 RecyclerView.Adapter adapter);
    }

}

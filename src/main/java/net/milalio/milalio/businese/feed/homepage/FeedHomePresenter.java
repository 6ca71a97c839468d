/*
 * Drives the paged feed list. The refresh, retry and load-more listeners on the recycler view all
 * subscribe this presenter to dataSource.fetchFeed(), and results come back through the Observer
 * callbacks. The public fields startCursor, hasMore and isFirstPage hold the paging state shared
 * across these calls: refresh resets them before fetching, and each loaded page updates them in
 * onDataLoaded. Callbacks that arrive after the data source reports its activity destroyed are
 * ignored.
 */
package net.milalio.milalio.businese.feed.homepage;

import android.view.View;

import com.android.volley.VolleyError;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.pullrefreshview.OnLoadMoreListener;

public class FeedHomePresenter implements Observer<DataWraperEntity<FeedWrapperItemEntity>> {

    /**
     * Starts at "0" for the first page and is replaced by the start value of each page that loads.
     */
    public String startCursor = "0";
    /**
     * hasMore starts false, so load-more does nothing until a page says more data exists.
     * isFirstPage makes the next page replace the list instead of appending to it.
     */
    public boolean hasMore, isFirstPage = true;
    public boolean showEndTips = true;// 底部结束加载是否显示tips
    private PullRefreshRecyclerView recyclerView;
    private FeedAdapter adapter;
    public FeedDataSource dataSource;

    /**
     * fetchFeed supplies the request for the next page. isActDestroyed lets the presenter drop
     * results that arrive after the screen is gone.
     */
    public interface FeedDataSource {

        Observable<DataWraperEntity<FeedWrapperItemEntity>> fetchFeed();

        boolean isActDestroyed();

    }

    @Override
    public void onNext(DataWraperEntity<FeedWrapperItemEntity> value) {
        onDataLoaded(value);
    }


    public FeedHomePresenter(PullRefreshRecyclerView recyclerView, FeedAdapter adapter, FeedDataSource dataSource) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.dataSource = dataSource;
        bindListeners();
    }

    private void bindListeners() {
        recyclerView.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the state before the fetch makes the request start from the first
                // page, and makes its result clear the old rows.
                startCursor = "0";
                hasMore = false;
                isFirstPage = true;
                dataSource.fetchFeed().subscribe(FeedHomePresenter.this);
            }
        });
        recyclerView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry leaves the paging state as it was, unlike refresh.
                recyclerView.showLoading();
                dataSource.fetchFeed().subscribe(FeedHomePresenter.this);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This guard stops further requests once the last page has loaded.
                if (hasMore) {
                    dataSource.fetchFeed().subscribe(FeedHomePresenter.this);
                }
            }
        });
    }

    /**
     * 加载失败
     */
    @Override
    public void onError(Throwable t) {
        if (dataSource.isActDestroyed()) {
            return;
        }
        t.printStackTrace();
        recyclerView.showLoadError(new VolleyError());
        // Load-more stays off until a later successful page turns it back on.
        recyclerView.getSwipeRefreshHelper().setLoadMoreEnabled(false);
        if (t instanceof ApiException) {
            // The code-specific tip takes over the list only when nothing is shown. The code is
            // still passed to the global error handler either way.
            boolean isEmpty = adapter == null || !adapter.hasItems();
            if (isEmpty) {
                recyclerView.showTips(((ApiException) t).getCode());
            }
            ErrorHandler.showErrorByCode(((ApiException) t).getCode());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {
        // RxJava does not call onComplete after onError, so this stops the refresh spinner only on
        // the success path.
        recyclerView.getRefreshlayout().setRefreshing(false);
    }

    /**
     * success
     */
    public void onDataLoaded(DataWraperEntity<FeedWrapperItemEntity> wraper) {
        // A null page is skipped without touching the paging state.
        if (dataSource.isActDestroyed() || wraper == null) {
            return;
        }
        hasMore = wraper.hasMore();
        startCursor = wraper.getStart();
        recyclerView.getSwipeRefreshHelper().setLoadMoreEnabled(true);
        if (isFirstPage) {
            adapter.clearItems();
        }
        recyclerView.showContent();
        adapter.appendItems(wraper.getList());

        if (isFirstPage) {
            recyclerView.scrollToPosition(0);
        }
        // isFirstPage is cleared only here, so every later page appends instead of clearing.
        isFirstPage = false;
        // Footer choice: with rows and no more pages, the end marker is shown, or hidden when
        // showEndTips is false. With more pages, load-more is reset for the next request. With no
        // rows at all, the coming-soon empty view is shown.
        if (adapter.hasItems()) {
            recyclerView.showContent();
            if (!hasMore) {
                if (showEndTips) {
                    recyclerView.getSwipeRefreshHelper().showLoadMoreEnd(adapter.getItemCount());
                } else {
                    recyclerView.getSwipeRefreshHelper().hideLoadMoreEnd();
                }
            } else {
                recyclerView.getSwipeRefreshHelper().onLoadMoreComplete();
            }
        } else {
            recyclerView.showEmpty(LoadingView.EmptyViewType.CONTENT_COMINGSOON);
        }
    }

}

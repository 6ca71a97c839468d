/*
 * Wraps a vertical RecyclerView in a swipe-to-refresh layout with a loading view, inflated from
 * widget_refreshview2, and implements the LoadingCallback state switches. A SwipeRefreshHelper
 * built over the list and the refresh layout drives load-more. Setting an adapter through either
 * overload turns load-more on. showLoading and showMessage can hide the refresh layout, and
 * showContent dismisses the loading view and shows the refresh layout again. showEmpty, showTips
 * and showLoadError only change what the loading view displays.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.common.LoadingCallback;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import net.milalio.milalio.widget.pullrefreshview.HeaderAdapter;
import net.milalio.milalio.widget.pullrefreshview.OnLoadMoreListener;
import net.milalio.milalio.widget.pullrefreshview.SwipeRefreshHelper;

public class PullRefreshRecyclerView extends FrameLayout implements LoadingCallback {

    private RecyclerView mRecycView;
    private LoadingView mLoadingView;
    private CustomSwipeToRefresh mRefreshlayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    public PullRefreshRecyclerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_refreshview2, this);
        mRefreshlayout = (CustomSwipeToRefresh) findViewById(R.id.refreshlayout);
        mRecycView = (RecyclerView) findViewById(R.id.list);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview);
        // The helper is created during construction, so the listener, adapter and layout setters
        // that use it work any time afterwards.
        mSwipeRefreshHelper = new SwipeRefreshHelper(mRecycView, mRefreshlayout);
        mRecycView.setLayoutManager(new LinearLayoutManager(context));
    }

    public ISwipeRefreshLayout getRefreshlayout() {
        return mRefreshlayout;
    }

    public RecyclerView getRecyclerView() {
        return mRecycView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mSwipeRefreshHelper.setOnLoadMoreListener(loadMoreListener);
    }


    public void setOnRetryListener(View.OnClickListener listener) {
        mLoadingView.setRetryListener(listener);
    }

    public void setOnRefreshListener(ISwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshlayout.setOnRefreshListener(listener);
    }

    /**
     * 空布局,默认空图片
     */
    public void showEmpty() {
        mLoadingView.showEmpty();
    }

    public void showEmpty(int stringId) {
        mLoadingView.showEmpty(stringId);
    }

    public void showEmpty(LoadingView.EmptyViewType emptyViewType) {
        mLoadingView.showEmpty(emptyViewType.getDesc(), emptyViewType.getIcon());
    }

    /**
     * Each call wraps the adapter in a new HeaderAdapter and returns it, so the caller holds the
     * adapter the list actually uses. Load-more is enabled only in these two overloads, so it
     * stays off until an adapter is set.
     */
    public HeaderAdapter setRecyclerViewAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        HeaderAdapter headerAdapter = new HeaderAdapter(adapter);
        mRecycView.setAdapter(headerAdapter);
        mSwipeRefreshHelper.setLoadMoreEnabled(true);
        return headerAdapter;
    }

    public HeaderAdapter setRecyclerViewAdapter(HeaderAdapter headerAdapter) {

        mRecycView.setAdapter(headerAdapter);
        mSwipeRefreshHelper.setLoadMoreEnabled(true);
        return headerAdapter;
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    @Override
    public void showLoading(boolean useSwipe) {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoading();
        if (useSwipe) {
            mRefreshlayout.setVisibility(View.VISIBLE);
        } else {
            mRefreshlayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void showLoadError(VolleyError error) {
        mLoadingView.show(error);
    }

    @Override
    public void showTips(int messageResId) {
        mLoadingView.show(messageResId);
    }

    /**
     * The no-argument form hides the refresh layout.
     */
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void showContent() {
        mLoadingView.dismiss();
        mRefreshlayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView(LoadingView.EmptyViewType type) {
        showEmpty(type);
    }

    /**
     * Unlike showTips, this also hides the refresh layout.
     */
    public void showMessage(LoadingView.LoadingType type) {
        mLoadingView.show(type);
        mRefreshlayout.setVisibility(View.GONE);
    }

    /**
     * 切换列表的背景颜色
     *
     * @param cusColorId
     */
    public void setListViewBackgroundColor(int cusColorId) {
        mRecycView.setBackgroundColor(getResources().getColor(cusColorId));
    }

    public SwipeRefreshHelper getSwipeRefreshHelper() {
        return mSwipeRefreshHelper;
    }

    public void scrollToPosition(int position) {
        mRecycView.scrollToPosition(position);
    }

    /**
     * Disables the inflated refresh layout and points the helper at the supplied one. After this,
     * getRefreshlayout, setOnRefreshListener and the state methods act on the replacement.
     */
    public void setmRefreshlayout(CustomSwipeToRefresh mRefreshlayout) {
        findViewById(R.id.refreshlayout).setEnabled(false);
        this.mRefreshlayout = mRefreshlayout;
        mSwipeRefreshHelper.setRefreshLayout(mRefreshlayout);
    }
}

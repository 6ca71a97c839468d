/*
 * Combines a vertical RecyclerView, a swipe refresh layout and a loading view like
 * PullRefreshRecyclerView, but works with QuickRecycleViewAdapter, a LoadingFooterView and a
 * single Callback. setCallback wraps the callback in a CallbackBridge. That bridge is registered
 * for load-more, refresh, retry clicks and footer clicks, and as a scroll listener. setAdapter
 * moves the one shared footer view onto the new adapter. setCallback and setAdapter may run in
 * either order, because each attaches the footer listener if the other has already run.
 * setLoadResultState needs setAdapter first, and setLoadingComplete needs setCallback first.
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
import com.heaven7.adapter.AbstractLoadMoreScrollListener;
import com.heaven7.adapter.ISelectable;
import com.heaven7.adapter.QuickRecycleViewAdapter;

import net.milalio.milalio.R;
import net.milalio.milalio.common.LoadingCallback;
import net.milalio.milalio.view.pullrefresh.LoadingFooterView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import net.milalio.milalio.widget.pullrefreshview.OnLoadMoreListener;
import net.milalio.milalio.widget.pullrefreshview.SwipeRefreshHelper;

@SuppressWarnings("unused")
public class PullRefreshRecyclerView2 extends FrameLayout implements LoadingCallback {

    /**
     * A click listener that does nothing. Setting it on this container after a load error makes
     * the container clickable, so it consumes taps instead of letting them reach views behind it.
     */
    private static final View.OnClickListener EMPTY_LISTENER = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private RecyclerView mRecycView;
    private LoadingView mLoadingView;
    private CustomSwipeToRefresh mRefreshlayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private LoadingFooterView mFooterView;
    private CallbackBridge mInternalCallback;

    public PullRefreshRecyclerView2(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PullRefreshRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PullRefreshRecyclerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_refreshview2, this);
        mRefreshlayout = (CustomSwipeToRefresh) findViewById(R.id.refreshlayout);
        mRecycView = (RecyclerView) findViewById(R.id.list);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview);
        // The helper is given this container rather than the RecyclerView.
        mSwipeRefreshHelper = new SwipeRefreshHelper(this, mRefreshlayout);
        mRecycView.setLayoutManager(new LinearLayoutManager(context));
    }

    public RecyclerView getRecyclerView() {
        return mRecycView;
    }

    public ISwipeRefreshLayout getRefreshlayout() {
        return mRefreshlayout;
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
        setOnClickListener(EMPTY_LISTENER);
    }

    @Override
    public void showTips(int messageResId) {
        mLoadingView.show(messageResId);
    }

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

    public void showMessage(LoadingView.LoadingType type) {
        mLoadingView.show(type);
        mRefreshlayout.setVisibility(View.GONE);
    }

    public SwipeRefreshHelper getSwipeRefreshHelper() {
        return mSwipeRefreshHelper;
    }

    /**
     * Calling this again removes the previous bridge's scroll listener from the list, so only the
     * newest one fires. The helper, retry and footer registrations are simply replaced.
     */
    public void setCallback(Callback callback) {
        CallbackBridge bridge = new CallbackBridge(callback);
        if (mInternalCallback != null) {
            mRecycView.removeOnScrollListener(mInternalCallback.getScrollListener());
        }
        mSwipeRefreshHelper.setOnLoadMoreListener(bridge);
        mSwipeRefreshHelper.setOnRefreshListener(bridge);
        mLoadingView.setRetryListener(bridge);
        mRecycView.addOnScrollListener(bridge.getScrollListener());
        mInternalCallback = bridge;
        // The footer exists only after setAdapter. If it does not yet exist, setAdapter attaches
        // the bridge when it creates the footer.
        if (mFooterView != null) {
            mFooterView.setOnClickFooterListener(bridge);
        }
    }

    /**
     * The footer is created once and reused. It is removed from an old QuickRecycleViewAdapter
     * before being added to the new one, so the same view is not attached twice.
     */
    public <T extends ISelectable> void setAdapter(QuickRecycleViewAdapter<T> adapter) {
        if (mFooterView == null) {
            mFooterView = new LoadingFooterView(getContext());
            if (mInternalCallback != null) {
                mFooterView.setOnClickFooterListener(mInternalCallback);
            }
        }

        RecyclerView.Adapter oldAdapter = getRecyclerView().getAdapter();
        if (oldAdapter != null && oldAdapter instanceof QuickRecycleViewAdapter) {
            ((QuickRecycleViewAdapter) oldAdapter).removeFooterView(mFooterView);
        }

        adapter.addFooterView(mFooterView);
        getRecyclerView().setAdapter(adapter);
    }

    /**
     * Needs setAdapter to have run, because mFooterView is null until then; this form passes
     * enable as true.
     */
    public void setLoadResultState(LoadingFooterView.ResultState resultState) {
        mFooterView.setResultState(resultState, true);
    }

    public void setLoadResultState(LoadingFooterView.ResultState state, boolean enable) {
        mFooterView.setResultState(state, enable);
    }

    /**
     * 此用于加载结束
     */
    public void setLoadingComplete() {
        // Tells the current bridge's scroll listener that loading has finished. Needs setCallback
        // to have run, because mInternalCallback is null until then.
        mInternalCallback.scrollListener.setLoadingComplete();
    }


    /**
     * Adapts the listener interfaces to the Callback. Load-more from the helper or from scrolling
     * goes to onLoadMore, a retry click to onRetry, a pull to onRefresh and a footer click to
     * onClickFooter.
     */
    private static class CallbackBridge implements View.OnClickListener, LoadingFooterView.OnClickFooterListener,
            OnLoadMoreListener, SwipeRefreshHelper.OnRefreshListener {
        private final Callback callback;

        /**
         * A new scroll listener is made per bridge, which is why setCallback removes the old
         * bridge's listener before adding this one.
         */
        final AbstractLoadMoreScrollListener scrollListener = new AbstractLoadMoreScrollListener() {
            @Override
            protected void onLoadMore(RecyclerView recyclerView) {
                callback.onLoadMore();
            }
        };

        public CallbackBridge(Callback callback) {
            this.callback = callback;
        }

        public RecyclerView.OnScrollListener getScrollListener() {
            return scrollListener;
        }

        @Override
        public void onLoadMore() {
            callback.onLoadMore();
        }

        @Override
        public void onClick(View v) {
            callback.onRetry();
        }

        @Override
        public void onRefresh() {
            callback.onRefresh();
        }

        @Override
        public void onClickFooter(View v, LoadingFooterView.ResultState resultState) {
            callback.onClickFooter(v, resultState);
        }
    }

    /**
     * Every method has an empty default, so a subclass overrides only the events it needs.
     */
    public static abstract class Callback {

        /**
         * 加载跟多
         */
        public void onLoadMore() {

        }

        /**
         * 重试
         */
        public void onRetry() {

        }

        /**
         * 刷新
         */
        public void onRefresh() {

        }

        /**
         * 当footer被点击时回调
         *
         * @param v
         * @param resultState
         */
        public void onClickFooter(View v, LoadingFooterView.ResultState resultState) {

        }

    }
}

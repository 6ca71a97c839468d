/*
 * A ListView that adds a footer row for load-more status and tells an OnLoadMoreListener when the
 * user scrolls to the bottom. The list registers itself as its own scroll listener and forwards
 * events to any listener the caller sets. atBottom and lastFirstVisibleItem decide when to ask for
 * the next page. loadingMore blocks further requests from the moment one is made until the caller
 * ends the load with onLoadMoreComplete or one of its aliases, such as setHasMore. Optional pull
 * refresh watches touches that start at the top, and canScroll can make the list swallow all
 * touches.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.common.ListStateView;
import net.milalio.milalio.view.LoadingView;

public class MListViewCustomer extends ListView implements AbsListView.OnScrollListener, ListStateView {
    private final static String TAG = MListViewCustomer.class.getSimpleName();
    private ListFooterView footerView;
    private boolean footerShown = true;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set by onScroll when the last row is in view, so onScrollStateChanged can ask again at the
     * bottom.
     */
    private boolean atBottom = false;
    /**
     * True while a page request is outstanding; triggerLoadMore does nothing while it is set.
     */
    private boolean loadingMore;
    private OnScrollListener scrollListener;
    /**
     * The furthest first visible position that has requested a page; it only grows in the code
     * shown.
     */
    private int lastFirstVisibleItem;
    private boolean canScroll = true;

    public MListViewCustomer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public MListViewCustomer(Context context) {
        this(context, null);
    }

    private void initFooter() {
        footerView = new ListFooterView(getContext());
        // The footer is added at construction and then hidden, so it is always counted in getCount
        // and getFooterViewsCount.
        showFooter();
        setFooterVisibility(View.GONE);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Goes through super because the overridden setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void showContent() {
        footerView.showLoading(getResources().getString(R.string.listview_customer_loading));
    }

    @Override
    public void showLoading() {
        //数据不超过10条时隐藏底部
        finishLoading(getResources().getString(R.string.widget_loadingview_no_more_data));
    }

    @Override
    public void showEmptyView(LoadingView.EmptyViewType type) {
        footerView.showEmptyView(type);
    }

    @Override
    public void showLoadError(VolleyError error) {
        footerView.showError(error);
    }

    public void finishLoading(String msg) {
        // getCount includes header and footer rows. For example, 9 data rows plus the footer give
        // 10, so the footer is hidden; 10 rows give 11 and it shows msg.
        if (getCount() > 10) {
            setFinish(msg);
        } else {
            hideFooter();
        }
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    public void onLoadMoreStart() {
        loadingMore = true;
    }

    /**
     * resetLoadMore and stopLoadMore only clear the flag. The show methods make the footer visible
     * first, since it may be hidden.
     */
    public void resetLoadMore() { onLoadMoreComplete(); }
    public void showLoadingMore() { showFooter(); showContent(); }
    public void showLoadMoreError(VolleyError error) { showFooter(); showLoadError(error); }
    public void showNoMore() { showFooter(); showNoMoreFooter(); }
    public void stopLoadMore() { onLoadMoreComplete(); }
    public void showNoMoreData() { showNoMore(); }
    public void enableLoadMore() { loadingMore = false; showLoadingMore(); }
    // loadingMore stays set, so reaching the bottom requests nothing until the next stopLoadMore
    public void disableLoadMore() { loadingMore = true; hideFooter(); }
    // the footer shows under rows and hides under an empty list
    public void updateFooter() { setFooterVisibility(getCount() > getHeaderViewsCount() + getFooterViewsCount() ? View.VISIBLE : View.GONE); }

    public void showNoMoreFooter() {
        setFinish(getResources().getString(R.string.widget_loadingview_no_more_data));
    }

    public void setFinish(String string) {
        footerView.showFinish(string);
    }

    public void showFooter() {
        if (this.getFooterViewsCount() == 0) {
            // Added as a non-selectable row with no data.
            this.addFooterView(footerView, null, false);
        }
        setFooterVisibility(View.VISIBLE);
    }

    public void hideFooter() {
        setFooterVisibility(View.GONE);
    }

    public void setOnLoadingMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setListOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Caller listeners are kept aside and called from onScroll and onScrollStateChanged, so
        // the list's own load-more detection stays attached.
        setListOnScrollListener(l);
    }

    public void setRetryOnClick(OnClickListener listener) {
        footerView.setFooterRetryOnClickListener(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change at the bottom asks again, so the next page can be fetched by
        // dragging at the end even after onScroll has stopped firing there.
        if (atBottom) {
            triggerLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // firstVisibleItem > 0 means the list has been scrolled. For example, with 20 rows, first
        // 12 and 8 visible, 12 + 8 >= 20 counts as the bottom, but a list short enough to fit from
        // row 0 never does.
        if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            atBottom = true;
            // 只有首个可见项比上次更靠后时才触发
            if (lastFirstVisibleItem < firstVisibleItem) {
                lastFirstVisibleItem = firstVisibleItem;
                triggerLoadMore();
            }
        } else {
            atBottom = false;
        }
    }

    private void triggerLoadMore() {
        if (!loadingMore) {
            // Set before calling the listener, so a request is made at most once until the caller
            // clears the flag.
            loadingMore = true;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            // 绘制异常时稍后重绘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 1);
        }
    }

    private void setFooterVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // INVISIBLE changes the footer but leaves this flag as it was.
            footerShown = true;
        } else if (View.GONE == visibility) {
            footerShown = false;
        }
        footerView.setVisibility(visibility);
    }

    public void setFooterColor(int color) {
        footerView.setBottomColor(color);
    }

    public void setCanScroll(boolean value) {
        canScroll = value;
    }

    public boolean isLoading() {
        return loadingMore;
    }

    /** Ends a page's load: the footer then offers the next page, or says there is no more. */
    public void setHasMore(boolean hasMore) {
        // Clears the flag first, so reaching the bottom can request again once hasMore is true.
        onLoadMoreComplete();
        if (hasMore) {
            showLoadingMore();
        } else {
            showNoMore();
        }
    }

    public void stopLoading() {
        onLoadMoreComplete();
    }

    /**
     * From now on a pull down from the top of the list by more than a fifth of its height asks a
     * {@link LoadingMoreListener} to refresh. The list gets an empty header row for the pull, so
     * list positions run one ahead of adapter indexes.
     */
    public void enablePullRefresh() {
        // The flag keeps a second call from adding another header row.
        if (!pullRefresh) {
            addHeaderView(new View(getContext()), null, false);
        }
        pullRefresh = true;
    }

    private boolean pullRefresh;
    /**
     * -1 means no pull is in progress; a touch-down away from the top stores -1.
     */
    private float pullStartY = -1;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullRefresh && canScroll) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // The list is at the top when position 0 is first and its top edge is not scrolled
                // above the list's top, or when it has no children.
                boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
                pullStartY = atTop ? ev.getY() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && pullStartY >= 0) {
                // For example, with a height of 1000 the threshold is 200, so a drag from y 100 to
                // 350 (250) refreshes. Only a listener that also implements LoadingMoreListener is
                // told.
                if (ev.getY() - pullStartY > getHeight() / 5f && loadMoreListener instanceof LoadingMoreListener) {
                    ((LoadingMoreListener) loadMoreListener).onRefresh();
                }
                pullStartY = -1;
            }
        }
        // With canScroll false the event is consumed without reaching ListView, so the list
        // neither scrolls nor tracks pulls.
        return canScroll ? super.onTouchEvent(ev) : true;
    }

    /** Told to load the next page and, with pull refresh enabled, to refresh. */
    public interface LoadingMoreListener extends OnLoadMoreListener {
        void onRefresh();
    }

    /**
     * 在scroll到列表底部触发
     *
     */
    public static interface OnLoadMoreListener {
        /**
         * 加载下一页
         */
        void onLoadMore();
    }
}

/*
 * Shows the content the current user follows as a paged feed with pull-to-refresh, load-more and
 * retry. Every refresh builds a new ListRequest for the first page of 15 items. Its listener
 * clears the adapter when a first-page success arrives, appends each page and then chooses the
 * footer or empty state in updateEmptyState. Load-more reuses the latest ListRequest, so loadFeed
 * must have run first; initViews ensures that by loading immediately.
 */
package net.milalio.milalio.mine;

import android.app.Activity;
import android.os.Bundle;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiResponse;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.BaseGsonRequester;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ActivityCallback;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.common.tracking.EventTracker;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.MListViewCustomer.OnLoadMoreListener;
import net.milalio.milalio.widget.RefreshView;

/**
 * 我的关注之内容列表
 */
public class MyFocusContentFragment extends BaseStatisticAdapterFragment {

    /**
     * Set in onAttach by casting the host, so attaching to an activity that does not implement
     * ActivityCallback throws ClassCastException.
     */
    private ActivityCallback activityCallback;
    RefreshView refreshView;
    FeedListAdapter feedAdapter;
    ListRequest dataLoader;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityCallback = (ActivityCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_focus, null);
        initViews(inflater, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化页面相关控件
     */
    private void initViews(LayoutInflater inflater, View convertView) {

        refreshView = (RefreshView) convertView.findViewById(R.id.refreshview);
        // The adapter owns the feed items. Refreshes clear it through finishLoading, and each page
        // is appended to it.
        feedAdapter = new FeedListAdapter(inflater.getContext());
        MListViewCustomer listView = refreshView.getListView();
        listView.setBackgroundColor(getResources().getColor(R.color.bg_color_settings));
        // 列表顶部留白
        View v = new View(this.getActivity());
        v.setBackgroundColor(getResources().getColor(R.color.bg_color_settings));
        // A 12dp spacer header, so adapter positions are offset by one from list positions.
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(12)));
        listView.addHeaderView(v);

        listView.setAdapter(feedAdapter);

        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeed();
            }
        });
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            	// Continues paging with the loader from the latest loadFeed; a refresh replaces
            	// that loader and restarts at offset 0.
            	dataLoader.loadMore();
            }
        });
        refreshView.getLoadingView().setRetryListener(new LoadingView.RetryListener() {

            @Override
            public void onRetry() {
                loadFeed();
            }

        });
        // The full-screen loading view stays until the first response changes the state.
        refreshView.showLoading();
        loadFeed();
    }

    /**
     * 加载数据
     */
    private void loadFeed() {

        // Always asks for the first page: offset 0, 15 items, for the logged-in user's id.
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("targetUserId", String.valueOf(AccountUtil.getUserId()));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));

        dataLoader = new ListRequest(ApiUrls.MY_FOCUS_CONTENT, params, FeedWrapperItemEntity.class,
                new ApiResponse.ApiListener<ArrayList<FeedWrapperItemEntity>>(null) {

                    @Override
                    public void onSuccess(ArrayList<FeedWrapperItemEntity> data) {
                        // A start of 0 means this response is the first page, so old items are
                        // cleared before the append; later pages only end the load-more indicator.
                        if (dataLoader.getStart() == 0) {
                            finishLoading(true);
                        } else {
                            refreshView.getListView().onLoadMoreComplete();
                        }
                        // Appending after the clear means a refresh replaces the list, while
                        // load-more pages add to it.
                        feedAdapter.appendData(data);
                        feedAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(BaseGsonRequester<ArrayList<FeedWrapperItemEntity>> request) {
                        // On failure the adapter is not cleared, so items already shown stay
                        // visible.
                        finishLoading(false);
                    }

                    @Override
                    protected void finalState(BaseGsonRequester<ArrayList<FeedWrapperItemEntity>> request) {
                        // Runs after the response handling and picks the final screen state
                        // through updateEmptyState.
                        updateEmptyState();
                    }
                });
        dataLoader.load();
    }

    /**
     * 数据加载完毕结束刷新状态
     */
    final void finishLoading(boolean success) {

        // On the first page it stops the pull-to-refresh spinner, and on success clears the old
        // items so the fresh page replaces them. Load-more pages only end the load-more indicator.
        if (dataLoader.isFirstPage()) {
            refreshView.getRefreshlayout().setRefreshing(false);
            if (success) {
                feedAdapter.clear();
            }
        } else {
            refreshView.getListView().onLoadMoreComplete();
        }
        refreshView.getListView().onLoadMoreComplete();

    }

    /**
     * 加载数据完毕更新界面
     */
    final void updateEmptyState() {

        // The checks run in order: no network shows the network error even if items exist, then an
        // empty adapter shows the empty message, then the footer shows either no more or loading
        // more.
        if (!NetworkUtils.isConnected(MilalioApp.getInstance())) {
            refreshView.showError(LoadingView.LoadingType.NETWORK_NO_NETWORK);
        } else if (feedAdapter.getCount() == 0) {
            refreshView.showEmptyMessage(R.string.no_focus_content);
        } else if (!dataLoader.hasMore()) {
            refreshView.getListView().showNoMore();
        } else {
            refreshView.getListView().showLoadingMore();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The page is tracked only when it becomes visible, at the host's track level plus 20.
            // The host must be a BaseActivity for the cast to work.
            int level = ((BaseActivity) getActivity()).getTrackLevel() + 20;
            EventTracker.getInstance().track(level, Analytics.getPageName(getClass()));
        }
    }
}

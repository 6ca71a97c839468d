/*
 * Shows the current user's posted videos in a paged list, loaded by a ListRequest from
 * ApiClient3.getUserVideos. Pull-to-refresh, retry and the first load call loadPostedVideos, which
 * replaces postedLoader with a fresh request, while load-more moves that same request to its next
 * page. Each result passes through onLoadFinished, which stops the loading indicators, and then
 * updateEmptyState, which picks between the list and the empty view and sets the footer. When the
 * page becomes visible, the current loader is requested again.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.FeedModel;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.widget.LoadingView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;

/**
 * 发布的视频
 *
 */

public class MyVideoPostedFragment extends BaseFragment{

    RefreshView refreshView;
    private RelativeLayout emptyLayout;
    FeedListAdapter postedAdapter;
    ListRequest postedLoader;

    private void initView() {

        postedAdapter = new FeedListAdapter(getContext());
        MListViewCustomer listView = refreshView.getListView();
        listView.setAdapter(postedAdapter);
        listView.setDividerHeight(0);

        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPostedVideos();
            }
        });
        refreshView.setOnLoadMoreListener(new MListViewCustomer.OnLoadMoreListener() { //上拉加载

            @Override
            public void onLoadMore() {
                // Load-more continues the current request's paging; with no loader or no further
                // page, the footer is simply stopped.
                if (postedLoader != null && postedLoader.hasNextPage()) {
                    postedLoader.nextPage();
                } else {
                    refreshView.getListView().stopLoadMore();

                }
            }
        });

        refreshView.getLoadingView().setRetryListener(new LoadingView.RetryListener() {
            @Override
            public void retry() {
                loadPostedVideos();
            }
        });
        refreshView.startLoading();
        // 第一次加载
        loadPostedVideos();
    }

    /**
     * Stopping the refresh and clearing the rows apply only to the first page; an empty later page
     * keeps the rows already shown.
     */
    final void onLoadFinished(boolean empty) {

        refreshView.finishLoading();
        if (postedLoader.isFirstPage()) {
            refreshView.getRefreshlayout().setRefreshing(false);
            if (empty) {
                postedAdapter.clear();
            }
        }
        refreshView.getListView().stopLoadMore();
    }
    private void loadPostedVideos() {
        // Each call replaces postedLoader, so a refresh always starts a new request. An empty
        // result skips setDataList, and the old rows stay unless onLoadFinished clears them on the
        // first page.
        postedLoader = ApiClient3.getInstance().getUserVideos(UserManager.getUserId(), new ListRequest.OnListRequestListener<FeedModel>() {
            @Override
            public void onLoadFinished(List<FeedModel> objects) {
                boolean empty = objects == null || objects.isEmpty();
                if (!empty) {
                    postedAdapter.setDataList(objects);
                }
                MyVideoPostedFragment.this.onLoadFinished(empty);
                updateEmptyState();
            }
        });
        postedLoader.request();
    }

    /**
     * Footer rules: before the last page it shows load-more complete, and on the first page it
     * hides load-more; on the last page it shows no more data.
     */
    final void updateEmptyState() {


        if (postedAdapter.getCount() == 0) {
            refreshView.getRefreshlayout().setVisibility(View.GONE);
            emptyLayout.setVisibility(RelativeLayout.VISIBLE);
        } else {
            refreshView.getRefreshlayout().setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(RelativeLayout.GONE);
            if (!postedLoader.isLastPage()) {
                refreshView.getListView().loadMoreComplete();
                if (postedLoader.isFirstPage()) {
                    refreshView.getListView().hideLoadMore();
                }
            } else {
                refreshView.getListView().showNoMoreData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_video_posted, container, false);
        refreshView = (RefreshView) view.findViewById(R.id.refresh_view);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.ry_empty);
        initView();
        return view;
    }

    /**
     * Each time the page becomes visible, the existing loader is requested again, once
     * onCreateView has created it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            onEvent("my_video_post", "");
            if (postedLoader != null && postedAdapter != null) {
                postedLoader.request();
            }
        }
    }
}

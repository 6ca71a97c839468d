/*
 * Lists the current user's questions and answers as a paged feed with pull-to-refresh, load-more
 * and retry. A click opens a question or a post depending on the item type. loadData gets a
 * ListRequest from ApiClient3, whose listener clears the items on a first-page success, appends
 * pages and then sets the footer or empty state. EventBus messages either reload through the
 * existing loader or remove one item by id.
 */
package net.milalio.milalio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ApiResponse;
import net.milalio.milalio.api.BaseGsonRequester;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.mine.adapter.QaAdapter;
import net.milalio.milalio.businese.detail.QuesDetail.QuestionActivity;
import net.milalio.milalio.hub.PostDetailActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView.RetryListener;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.MListViewCustomer.OnLoadMoreListener;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 我的问答
 */
public class MyQAActivity extends BaseActivity2 {
    QaAdapter qaAdapter;
    RefreshView refreshView;
    /**
     * Shared between the adapter, the click handler, finishLoading and the event handler that
     * removes deleted entries.
     */
    ArrayList<FeedWrapperItemEntity> items;
    ListRequest dataLoader;

    @Override
    protected void initActionBar(NavigationBar actionBar) {
        actionBar.setTitle(R.string.mine_my_qa);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qa);
        // Registered before the first load and unregistered in onDestroy, so list events are
        // handled only while the activity exists.
        EventBus.getDefault().register(this);
        initViews();
        // Runs after initViews because the listeners it completes and the load-more listener rely
        // on dataLoader being set here.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 页面初始化 设置事件监听
     */
    private void initViews() {
        refreshView = (RefreshView) findViewById(R.id.recyler_list_my_qa);
        items = new ArrayList<FeedWrapperItemEntity>();
        qaAdapter = new QaAdapter(this, items);
        MListViewCustomer listView = refreshView.getListView();
        listView.setAdapter(qaAdapter);
        listView.setDividerHeight(0);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            	dataLoader.loadMore();
            }
        });

        refreshView.getLoadingView().setRetryListener(new RetryListener() {

            @Override
            public void onRetry() {
                loadData();
            }

        });
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Subtracts the header count to get the data index. Example: with no headers,
                // position 2 is items.get(2).
                FeedWrapperItemEntity item = items.get(position - ((MListViewCustomer) parent).getHeaderViewsCount());
                // Answers open the question they belong to through the answer's question id, and
                // posts open the post detail; any other type does nothing.
                if (item.getType() == FeedWrapperItemEntity.TYPE.FEED_TYPE_ANSWER) {
                    Intent intent = new Intent(MyQAActivity.this,
                            QuestionActivity.class);
                    intent.putExtra("BUNDLE_ID", item.getAnswer().getQuestionId());
                    startActivity(intent);
                } else if (item.getType() == FeedWrapperItemEntity.TYPE.FEED_TYPE_POST) {
                    Intent intent = new Intent(MyQAActivity.this, PostDetailActivity.class);
                    intent.putExtra("BUNDLE_ID", item.getPost().getId());
                    startActivity(intent);
                }
            }
        });

        // Stays in the loading state until the first response calls finishLoading or
        // updateEmptyState.
        refreshView.showLoading();
    }

    /**
     * 加载数据完毕 更新界面
     */
    final void finishLoading(boolean success) {

        refreshView.showContent();
        // On the first page it stops the refresh spinner, and on success clears the old items so
        // fresh data replaces them rather than being added after them.
        if (dataLoader.isFirstPage()) {
            refreshView.getRefreshlayout().setRefreshing(false);
            if (success) {
                items.clear();
            }
        }
        refreshView.getListView().stopLoadMore();
    }

    /**
     * 查询数据
     */
    private void loadData() {

        // The request is built for the logged-in user and replaces any earlier loader, so
        // load-more always continues the latest request.
        dataLoader = ApiClient3.getInstance().getUserQa(AccountUtil.getUserId(),
                new ApiResponse.ApiListener<ArrayList<FeedWrapperItemEntity>>(null) {

                    @Override
                    public void onSuccess(ArrayList<FeedWrapperItemEntity> data) {
                        // Only a first-page response clears the list; later pages are appended to
                        // what is shown.
                        if (dataLoader.getStart() == 0) {
                            finishLoading(true);
                        }
                        qaAdapter.appendData(data);
                        qaAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(BaseGsonRequester<ArrayList<FeedWrapperItemEntity>> request) {
                        finishLoading(false);
                    }

                    @Override
                    protected void finalState(BaseGsonRequester<ArrayList<FeedWrapperItemEntity>> request) {
                        updateEmptyState();
                    }

                });
        dataLoader.load();
    }

    /**
     * 数据加载完成后，更新界面
     */
    final void updateEmptyState() {

        // An empty adapter shows the empty message. Otherwise a finished list shows no-more, with
        // the footer hidden when one page held everything, and an unfinished list re-enables
        // load-more.
        if (qaAdapter.getCount() == 0) {
            refreshView.showEmptyMessage(R.string.mine_no_qa);
        } else if (!dataLoader.hasMore()) {
            refreshView.getListView().showNoMoreData();
            if (dataLoader.isFirstPage()) {
                refreshView.getListView().hideFooter();
            }
        } else {
            refreshView.getListView().enableLoadMore();
        }
    }

    /**
     * 问答列表变化时重新加载，条目被删除时从列表中移除
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {

        if (msg == null) {
            return;
        }
        int type = msg.getType();
        if (type == 706
                || type == 802) {
            // Types 706 and 802 reload through the existing loader, so nothing happens if no load
            // has run yet.
            if (dataLoader != null) {
                dataLoader.load();
            }
        } else if (type == 310) {
            // Type 310 carries an Integer id. Only the first matching item is removed, then the
            // method returns at once, which also keeps the cached size from running past the
            // shortened list.
            int questionId = (Integer) msg.getMessage();
            if (items != null && items.size() > 0) {
                for (int i = 0, size = items.size(); i < size; i++) {
                    if (items.get(i).getId() == questionId) {
                        items.remove(i);
                        qaAdapter.notifyDataSetChanged();
                        if (qaAdapter.getCount() == 0) {
                            // Removing the last item switches to the default empty view instead of
                            // leaving a blank list.
                            refreshView.showDefaultEmpty();
                        }
                        return;
                    }
                }
            }
        }
    }
}

/*
 * Lists the current user's answers with pull-to-refresh and load-more. onCreate binds the views,
 * builds a ListRequest for MY_ANSWER_LIST starting at offset 0 with 15 items per page, registers
 * on EventBus and loads the first page. The package-private updateEmptyState and finishRefresh set
 * the loading, empty, error and footer states once a page completes. Event type 405 reloads the
 * list, and event type 312 removes one answer by id.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.mine.adapter.MyAnswerAdapter;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class MyAnswerActivity extends BaseActivity3 {


    MyAnswerAdapter answerAdapter;
    RefreshView refreshView;

    private MListViewCustomer listView;

    private NavigationBar navigationBar;

    ListRequest pageLoader;

    /**
     * Requests are for the account's own user id. The initial window is start 0 with a limit of
     * 15.
     */
    private void initLoader() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("targetUserId", String.valueOf(AccountUtil.getUserId()));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));

        pageLoader = new ListRequest(ApiUrls.MY_ANSWER_LIST, params, FeedWrapperItemEntity.class,
                new AnswerListCallback(this));
    }

    private void bindViews(View rootView) {
        navigationBar = (NavigationBar) rootView.findViewById(R.id.nv_title_bar);
        refreshView = (RefreshView) rootView.findViewById(R.id.recyler_list_my_question);
        listView = refreshView.getListView();
        listView.setDividerHeight(0);
        answerAdapter = new MyAnswerAdapter(this);
        listView.setAdapter(answerAdapter);
        refreshView.showLoading();
        navigationBar.setTitle(R.string.mine_my_answer);
        navigationBar.setLeftButtonOnClickListener(new BackClickListener(this));
        listView.setOnItemClickListener(new AnswerItemClickListener(this));
        refreshView.setOnRefreshListener(new RefreshListener(this));
        refreshView.setOnLoadMoreListener(new LoadMoreListener(this));
        refreshView.getLoadingView().setRetryListener(new RetryListener(this));
    }

    /**
     * The checks run in order. No network shows the error view even when data arrived, and empty
     * or null data shows the empty view. Otherwise the footer shows "no more" when the loader has
     * nothing further, and on a refresh it also hides the footer. In every other case it shows the
     * loading-more footer.
     */
    void updateEmptyState(ArrayList<FeedItemEntity> data) {
        if (!NetworkUtils.isConnected(MilalioApp.getInstance())) {
            refreshView.showError(LoadingView.LoadingType.NETWORK_NO_NETWORK);
        } else if (data == null || data.size() == 0) {
            refreshView.showEmpty();
        } else {
            if (!pageLoader.hasMore()) {
                // 数据达到上线
                refreshView.getListView().showNoMore();
                if (pageLoader.isRefresh()) {
                    refreshView.getListView().hideFooter();
                }
            } else {
                refreshView.getListView().showLoadingMore();
            }
        }
    }


    /**
     * On a refresh, an UPDATE_MINE event is posted, which the profile tab receives, and the
     * spinner stops. The adapter is cleared only when clearData is true. A load-more instead just
     * completes the list footer.
     */
    void finishRefresh(final boolean clearData) {

        refreshView.hideLoading();


        if (pageLoader.isRefresh()) {
            EventBus.getDefault().post(new EventMsg<>(EventMsg.UPDATE_MINE, true));
            refreshView.getRefreshlayout().setRefreshing(false);

            if (clearData) {
                answerAdapter.clear();
            }
        } else {
            refreshView.getListView().onLoadMoreComplete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_my_question, null);
        setContentView(view);

        bindViews(view);
        // The loader is built after bindViews and before registration and the first load, since
        // both the events and load() use pageLoader.
        initLoader();

        EventBus.getDefault().register(this);
        pageLoader.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        if (eventMsg != null) {
            int eventType = eventMsg.getType();
            // Event 405 reloads through the same loader. Event 312 carries an Integer answer id:
            // only the first item with that id is removed from the adapter's data, and the empty
            // view appears if nothing is left.
            if (eventType == 405) {
                pageLoader.load();
            } else if (eventType == 312) {
                int answerId = (Integer) eventMsg.getMessage();
                ArrayList<FeedItemEntity> list = answerAdapter.getData();
                if (list != null && list.size() > 0) {
                    for (int i = 0, len = list.size(); i < len; i++) {
                        FeedItemEntity item = list.get(i);
                        if (item.getId() == answerId) {
                            list.remove(i);
                            answerAdapter.notifyDataSetChanged();
                            if (answerAdapter.getCount() == 0) {
                                refreshView.showEmpty();
                            }
                            return;
                        }
                    }
                }
            }
        }
    }


}

/*
 * Lists the current user's cases as feed items, with pull-to-refresh and load-more, and keeps the
 * list in step with EventBus messages. onCreate builds the views and creates the ListRequest in
 * loadCases. It then registers for events and only after that starts the first load. Load results
 * come back through showContent and onLoadFinished, and a finished refresh also posts an
 * UPDATE_MINE event. Incoming events either reload from the server or remove a deleted case from
 * the adapter's data locally.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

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
import net.milalio.milalio.mine.adapter.CaseListAdapter;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 我的内容
 */
public class MyCasesActivity extends BaseActivity3 {

    RefreshView refreshView;
    private ListView listView;
    ListRequest request;
    CaseListAdapter adapter;
    ArrayList<FeedItemEntity> entities;
    private NavigationBar titleBar;

    private void loadCases() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
                // Same paging scheme as the black list: offset 0 with 15 items per page.
                params.put("targetUserId", String.valueOf(AccountUtil.getUserId()));// targetUserId is current userId
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        // The request is built here but not started; onCreate calls load after registering with
        // EventBus. Responses are parsed as FeedWrapperItemEntity, while the adapter holds
        // FeedItemEntity rows.
        request = new ListRequest(ApiUrls.MY_CASES, params,
                FeedWrapperItemEntity.class, new CasesLoadListener(this));
    }


    private void initViews(View view) {
        titleBar = (NavigationBar) view.findViewById(R.id.nv_title_bar);

        refreshView = (RefreshView) view
                .findViewById(R.id.recyler_list_my_cases);
        refreshView.setBackgroundResource(R.color.bg_color_gray_2);
        listView = refreshView.getListView();

        entities = new ArrayList<FeedItemEntity>();
        adapter = new CaseListAdapter(this, entities);
        listView.setAdapter(adapter);
        refreshView.showLoading();
        refreshView.getListView().setBackgroundResource(R.color.bg_color_settings);
        refreshView.getListView().setDividerHeight(0);
        titleBar.setTitle(R.string.mine_my_cases);
        titleBar.setLeftButtonOnClickListener(new CasesBackClickListener(this));
        refreshView.setOnRefreshListener(new CasesRefreshListener(this));
        refreshView.setOnLoadMoreListener(new CasesLoadMoreListener(this));
        refreshView.getLoadingView().setRetryListener(new CasesRetryListener(this));
        listView.setOnItemClickListener(new CasesItemClickListener(this));
    }

    /**
     * Without a network the error view wins, even if data arrived. Otherwise a null or empty list
     * shows the no-case message. A non-empty list sets the footer to loading-more or no-more,
     * depending on request.isLastPage.
     */
    void showContent(ArrayList<FeedItemEntity> data) {
        if (!NetworkUtils.isNetworkConnected(MilalioApp.getAppContext())) {
            refreshView.showError(LoadingView.LoadingType.NETWORK_NO_NETWORK);
        } else if (data == null || data.size() == 0) {
            refreshView.showEmptyMessage(R.string.mine_no_case);
        } else {
            if (!request.isLastPage()) {
                refreshView.getListView().showLoadingMore();
            } else {
                refreshView.getListView().showNoMore();
            }

        }
    }

    /**
     * After a refresh, the UPDATE_MINE event is posted, the spinner stops and the old rows are
     * dropped. Otherwise only the load-more footer is completed; a refresh leaves that footer
     * untouched.
     */
    final void onLoadFinished() {
        refreshView.hideLoading();
        if (request.isRefreshing()) {
            EventBus.getDefault().post(new EventMsg<Boolean>(EventMsg.UPDATE_MINE, true));
            refreshView.getRefreshlayout().setRefreshing(false);
            entities.clear();
        } else {
            refreshView.getListView().onLoadMoreComplete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_my_cases, null);
        setContentView(view);
        initViews(view);

        loadCases();
        //注册EventBus
        EventBus.getDefault().register(this);
        // Load is issued last, so request already exists and the activity is already registered
        // when results or events start arriving.
        request.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        if (eventMsg != null) {
            int eventMsgType = eventMsg.getType();
            switch (eventMsgType) {
                // 706 is handled exactly like REFRESH_CASE_DETAIL: a full reload through the
                // existing request.
                case 706:
                case EventMsg.REFRESH_CASE_DETAIL:
                    //从服务器重新取数据
                    request.load();
                    break;
                case EventMsg.DEL_CASE: //删除Case
                    // The message must carry an Integer case id; the cast and unboxing fail for
                    // any other payload, including null.
                    int caseId = (Integer) eventMsg.getMessage();
                    ArrayList<FeedItemEntity> arrayList = adapter.getData();
                    if (arrayList != null && arrayList.size() > 0) {
                        int position = -1;
                        int count = arrayList.size();
                        // Linear search for the first row whose id matches. For example, with ids
                        // 5, 9 and 12 and a caseId of 9, position becomes 1, and two rows remain
                        // after the removal.
                        for (int i = 0; i < count; i++) {
                            if (arrayList.get(i).getId() == caseId) {
                                position = i;
                                break;
                            }
                        }
                        if (position > -1) {
                            arrayList.remove(position);
                            adapter.notifyDataSetChanged();
                            // When the last row is removed, the empty view replaces the list.
                            if (adapter.getCount() == 0) {
                                refreshView.showEmpty();
                            }
                        }
                        // Once the list had rows, the handler returns here whether or not a
                        // matching case was found.
                        return;
                    }
                    break;
            }
        }
    }
}

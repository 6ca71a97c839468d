/*
 * Shows the signed-in user's black list in a pull-to-refresh list. onCreate inflates the layout,
 * and initViews wires up the list, the adapter and helper listener objects, each of which is given
 * this activity. loadBlackList then starts a ListRequest for the first 15 entries. Load results
 * return through showContent, which picks the error, empty or paging-footer state. They also
 * return through onLoadFinished, which stops the spinners and clears the old rows when a refresh
 * completes. Both methods read request, so they rely on loadBlackList having run first.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.mine.adapter.BlackListAdapter;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class MyBlackListActivity extends BaseActivity3 {
    RefreshView refreshView;
    private ListView listView;
    /**
     * Set by loadBlackList. showContent and onLoadFinished read its paging and refresh state, so
     * it must be non-null by the time they run.
     */
    ListRequest request;
    BlackListAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; onLoadFinished clears it whenever a
     * refresh completes.
     */
    ArrayList<UserDetailEntity> entities;
    private NavigationBar titleBar;

    private void loadBlackList() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        // targetUserId current userId
        params.put("targetUserId", String.valueOf(AccountUtil.getUserId()));
        // Paging is by offset and page size, so this first request covers entries 0 to 14.
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));

        request = new ListRequest(ApiUrls.BLACK_LIST, params,
                UserDetailEntity.class, new BlackListLoadListener(this));
        request.load();

    }


    /**
     * Takes a page number rather than an offset and goes through ApiClient3 instead of the
     * ListRequest. The refresh spinner is switched on first, and results arrive at a separate page
     * listener.
     */
    void loadPage(int page) {
        refreshView.getRefreshlayout().setRefreshing(true);
        ApiClient3.getInstance().requestBlackList(page, new BlackListPageListener(this));
    }


    private void initViews(View view) {
        titleBar = (NavigationBar) view.findViewById(R.id.nv_title_bar);
        refreshView = (RefreshView) view
                .findViewById(R.id.recyler_list_my_question);
        listView = refreshView.getListView();
        listView.setDividerHeight(0);
        entities = new ArrayList<>();
        adapter = new BlackListAdapter(this, entities);
        listView.setAdapter(adapter);
        refreshView.showLoading();
        titleBar.setTitle(R.string.activity_my_blacklist);
        titleBar.setLeftButtonOnClickListener(new BackClickListener(this));
        refreshView.setOnRefreshListener(new RefreshListener(this));

        refreshView.setOnLoadMoreListener(new LoadMoreListener(this));
        refreshView.getLoadingView().setRetryListener(
                new RetryListener(this));
        adapter.setItemActionListener(new BlackListItemListener(this));
        refreshView.getListView().setOnItemClickListener(new BlackListItemClickListener(this));
    }

    /**
     * The network check comes first, so with no connection the error view is shown even when data
     * is non-empty. With rows present, the footer shows loading-more unless the request reports
     * the last page. During a refresh, the load-more state is also reset.
     */
    void showContent(ArrayList<UserDetailEntity> data) {
        if (!NetworkUtils.isNetworkConnected(MilalioApp.getAppContext())) {
            refreshView.showError(LoadingView.LoadingType.NETWORK_NO_NETWORK);
        } else if (data == null || data.size() == 0) {
            refreshView.showEmptyMessage(R.string.my_black_list_empty_note);
        } else {
            if (!request.isLastPage()) {
                refreshView.getListView().showLoadingMore();
                if (request.isRefreshing()) {
                    refreshView.getListView().resetLoadMore();
                }
            } else {
                refreshView.getListView().showNoMore();
            }

        }
    }

    final void onLoadFinished() {
        refreshView.hideLoading();
        // Only a refresh stops the pull spinner and drops the existing rows; load-more completion
        // is signalled in both cases.
        if (request.isRefreshing()) {
            refreshView.getRefreshlayout().setRefreshing(false);
            entities.clear();
        }
        refreshView.getListView().onLoadMoreComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_my_question, null);
        setContentView(view);
        // Views and listeners must exist before loading starts, because the load callbacks touch
        // refreshView and the adapter's list.
        initViews(view);

        loadBlackList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

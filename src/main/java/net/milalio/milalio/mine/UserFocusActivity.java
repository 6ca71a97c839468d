/*
 * Lists either the users a target user follows or that user's fans, chosen by the BUNDLE_TYPE
 * extra, and fetches them through a ListRequest in pages of 15. onCreate reads the extras and
 * wires pull-to-refresh, load-more and retry to the list. It then sets a title that depends on
 * whether the target is the signed-in user, and starts the first load. Each result passes through
 * finishLoading before rows are appended, and updateEmptyState then picks the footer or the empty
 * message. Tapping a row opens that user's home page.
 */
package net.milalio.milalio.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.login.RegisterActivity;
import net.milalio.milalio.mine.adapter.FocusAdapter;
import net.milalio.milalio.utils.NavigationUtils;
import net.milalio.milalio.widget.LoadingListener;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshListener;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.RetryListener;

public class UserFocusActivity extends BaseActivity2 {

    private int targetUserId;
    /**
     * Left at 0 for a new visitor. isSelf compares it with targetUserId, so a visitor opening a
     * list whose target id is also 0 counts as viewing their own.
     */
    private int currentUserId;
    private boolean isSelf;
    private int listType;
    Context context;
    ArrayList<UserDetailEntity> userList;
    RefreshView refreshView;
    private String requestUrl;
    /**
     * Read with a default of 0. Only the value 2 changes anything, when the title is chosen.
     */
    private int displayMode;
    /**
     * Replaced by every loadData call. Load-more, finishLoading and updateEmptyState all read the
     * latest request.
     */
    ListRequest dataRequest;
    FocusAdapter userAdapter;

    /**
     * Builds a new request starting at offset 0 for requestUrl, so refresh and retry both restart
     * at the first page rather than continuing.
     */
    private void loadData() {
        HashMap<String, String> params = CommonParams.getInstance().baseParams();
        params.put("targetUserId", String.valueOf(targetUserId));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        dataRequest = new ListRequest(requestUrl, params, UserDetailEntity.class, new ListRequest.ListReqListener<UserDetailEntity>() {
            @Override
            public void onSuccess(ArrayList<UserDetailEntity> itemList, int totalCount) {
                // finishLoading must run before addAll, because on a successful first page it
                // clears userList. Reversing them would wipe the page just received.
                finishLoading(true);
                userList.addAll(itemList);
                userAdapter.notifyDataSetChanged();

                updateEmptyState();

            }

            @Override
            public void onFailure() {
                // On failure the rows already shown stay, and only the spinners are stopped.
                finishLoading(false);
            }
        });
        dataRequest.load();
    }

    /**
     * The pull-to-refresh spinner is stopped, and the list cleared, only while the request is on
     * its first page. Later pages from loadMore are appended to what is shown, and the load-more
     * state is always ended.
     */
    final void finishLoading(boolean success) {
        refreshView.hideLoading();
        if (this.dataRequest.isFirstPage()) {
            refreshView.getRefreshlayout().setRefreshing(false);
            if (success) {
                userList.clear();
            }
        }
        refreshView.getListView().onLoadMoreComplete();

    }


    /**
     * With no rows, this shows the empty message for the list type, or nothing for a type other
     * than 0 or 1. With rows and no further pages, it shows a no-more footer, hidden entirely when
     * everything fit on the first page. Otherwise it shows the loading-more footer.
     */
    final void updateEmptyState() {
        if (userAdapter.getCount() == 0) {
            if (listType == 0)
                refreshView.showEmptyMessage(R.string.no_focus_doctor);
            else if (listType == 1)
                refreshView.showEmptyMessage(R.string.no_fans);
        } else {
            if (!dataRequest.hasMore()) {
                refreshView.getListView().showNoMore();
                if (dataRequest.isFirstPage()) {
                    refreshView.getListView().hideFooter();
                }
            } else {
                refreshView.getListView().showLoadingMore();
            }
        }
    }

    @Override
    public String getTrackName() {
        // Type 0 maps to follow and 1 to follower. Any other type throws, and because onResume
        // calls this, an activity started with such a type fails as soon as it resumes.
        String result = null;
        if (listType == 0) {
            result = "follow";
        } else if (listType == 1) {
            result = "follower";
        }
        if (TextUtils.isEmpty(result)) {
            throw new NullPointerException("trackname is empty !!!" + getClass().getSimpleName());
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Missing extras leave targetUserId, listType and displayMode at 0, which selects
                // the followed-users list. A type other than 0 or 1 leaves requestUrl null.
                targetUserId = bundle.getInt("BUNDLE_ID");
                // 0: followed users, 1: fans
                listType = bundle.getInt("BUNDLE_TYPE");
                if (listType == 0) {
                    requestUrl = ApiUrls.FOCUS_LIST;
                } else if (listType == 1) {
                    requestUrl = ApiUrls.FANS_LIST;
                }
                displayMode = bundle.getInt("BUNDLE_PARAMS", 0);
            }
        }

        if (!AccountUtil.isNewVisitor()) {
            currentUserId = (int) AccountUtil.getUserId();
        }
        if (targetUserId == currentUserId) {
            isSelf = true;
        }
        setContentView(R.layout.activity_user_focus);
        refreshView = (RefreshView) findViewById(R.id.refreshview);
        userList = new ArrayList<>();
        userAdapter = new FocusAdapter(this, userList, listType);
        MListViewCustomer listView = refreshView.getListView();
        listView.setAdapter(userAdapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserDetailEntity focusDoctor = (UserDetailEntity) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                // The entity id is narrowed to int, matching the getInt reads of BUNDLE_ID.
                int doctorId = (int) focusDoctor.getId();
                bundle.putInt("BUNDLE_ID", doctorId);
                NavigationUtils.gotoUserHomePageActivity2(context, null, bundle);
                onEvent("OtherHome_Click", RegisterActivity.buildParams("source", "from_userlist"));
            }
        });
        refreshView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared and the adapter notified before reloading, so stale entries
                // vanish while the new first page is requested.
                userList.clear();
                userAdapter.notifyDataSetChanged();
                loadData();
            }
        });
        refreshView.setOnLoadMoreListener(new LoadingListener() {
            @Override
            public void onLoading() {
                // Continues the request from the latest loadData. The call at the end of onCreate
                // sets it before the list can ask for more.
                dataRequest.loadMore();
            }
        });
        refreshView.getLoadingView().setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                // Retry starts over with a new request instead of repeating a failed page.
                loadData();
            }
        });
        refreshView.showLoading();
        // displayMode 2: the viewed user is female
        if (listType == 0) {
            // The viewer's own list gets the "my" title. For anyone else the "he" title is set
            // first and then replaced when displayMode is 2.
            if(isSelf){
                mNavigationBar.setTitle(R.string.mine_my_focus);
            }else{
                mNavigationBar.setTitle(R.string.user_he_focus);
                if(displayMode==2){
                    mNavigationBar.setTitle(R.string.user_she_focus);
                }
            }
        } else if (listType == 1) {
            if(isSelf){
                mNavigationBar.setTitle(R.string.my_fans);
            }else{
                mNavigationBar.setTitle(R.string.user_he_fans);
                if(displayMode==2){
                    mNavigationBar.setTitle(R.string.user_she_fans);
                }
            }

        }
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackNextLevel(getTrackName());
    }

}

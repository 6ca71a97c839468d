/*
 * Shows a circle's members so the user can pick some and remove them from the circle after
 * confirming in a dialog. onCreate runs initViews, initSearch and loadMembers in that order, so
 * the lists and adapters exist before paging starts. Picked users go into selectedUsers, which
 * both the horizontal strip adapter and updateSelectState read. Typing in the search box is
 * debounced through searchHandler, and search hits are shown in a second list with its own
 * adapter. deleteMembers sends the ids of every selected user as one JSON array.
 */
package net.milalio.milalio.hub.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.HospitalApi;
import net.milalio.milalio.api.PublishPermissionApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.hub.manage.adapter.CircleMemberAdapter2;
import net.milalio.milalio.hub.manage.adapter.MemberAdapter;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class CircleDeleteActivity extends BaseActivity2 {
    /**
     * Circle id read from the BUNDLE_ID extra and sent as the circleId parameter of member
     * requests.
     */
    String circleId;
    int listType;
    /**
     * Backing list of memberAdapter, filled page by page by pageLoader.
     */
    ArrayList<UserLetterEntity> members;
    MemberAdapter memberAdapter;
    private RefreshView refreshView;
    private ListLoader<UserLetterEntity> pageLoader;
    private RecyclerView selectedRecyclerView;
    CircleMemberAdapter2 selectedAdapter;
    /**
     * Shared by selectedAdapter and updateSelectState, so any change must be followed by
     * refreshSelected to keep the strip, count and buttons in step.
     */
    ArrayList<UserLetterEntity> selectedUsers;
    private TextView selectCountText;
    private LinearLayout bottomView;

    //search
    EditText searchEdit;
    RefreshView searchRefreshView;
    /**
     * Backing list of searchAdapter; clearSearch empties it and hides the search list.
     */
    ArrayList<UserLetterEntity> searchResults;
    MemberAdapter searchAdapter;
    /**
     * Latest text passed to scheduleSearch, kept for when the delayed message fires.
     */
    String keyword;


    /**
     * Built at field initialisation with this activity, so messages it handles can reach the
     * activity's members.
     */
    private Handler searchHandler = new SearchHandler(this);

    /**
     * Requires the launching intent to carry extras; BUNDLE_ID supplies the circle id and
     * BUNDLE_DATA the list mode given to both member adapters.
     */
    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        circleId = bundle.getString("BUNDLE_ID");
        listType = bundle.getInt("BUNDLE_DATA");

        members = new ArrayList<>();
        refreshView = (RefreshView) findViewById(R.id.view_refresh);
        refreshView.getListView().setBackgroundColor(Color.WHITE);
        refreshView.getListView().setDividerHeight(0);
        // Pull-to-refresh is turned off; the list is filled only by pageLoader.
        refreshView.getRefreshlayout().setEnabled(false);
        memberAdapter = new MemberAdapter(mContext, members);
        memberAdapter.setListType(listType);//删除模式模式
        refreshView.getListView().setAdapter(memberAdapter);

        selectedRecyclerView = (RecyclerView) findViewById(R.id.recycler_select_view);
        selectCountText = (TextView) findViewById(R.id.select_num);
        bottomView = (LinearLayout) findViewById(R.id.rel_bottom_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecyclerView.setLayoutManager(linearLayoutManager);
        selectedUsers = new ArrayList<>();
        selectedAdapter = new CircleMemberAdapter2(mContext, selectedUsers);

        selectedRecyclerView.setAdapter(selectedAdapter);
        // Called with selectedUsers still empty, so the bottom bar starts hidden and the delete
        // button disabled.
        updateSelectState();

        selectedAdapter.setListener(new SelectedAdapterListener(this));
        refreshView.getListView().setOnItemClickListener(new MemberItemClickListener(this));

    }

    /**
     * Requests the first page, start 0 with 15 rows, from the circle members endpoint; ListLoader
     * fills memberAdapter and drives refreshView.
     */
    private void loadMembers() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("circleId", circleId);
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        pageLoader = new ListLoader<>(this, ApiUrls.CIRCLE_MEMBERS, params, UserLetterEntity.class, memberAdapter, refreshView);
        pageLoader.load();
        pageLoader.setLoadCallback(new MemberLoadCallback(this));
    }

    /**
     * The search box starts hidden, and the search list uses the same listType as the main list.
     */
    private void initSearch() {
        searchResults = new ArrayList<>();
        searchEdit = (EditText) findViewById(R.id.search_edittext);
        searchEdit.setVisibility(View.GONE);
        searchRefreshView = (RefreshView) findViewById(R.id.view_search_refresh);
        searchRefreshView.getListView().setDividerHeight(0);
        searchRefreshView.getRefreshlayout().setEnabled(false);
        searchAdapter = new MemberAdapter(mContext, searchResults);
        searchAdapter.setListType(listType);
        searchRefreshView.getListView().setAdapter(searchAdapter);

        searchRefreshView.getListView().setOnItemClickListener(new SearchItemClickListener(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

    }

    final void searchMember(String keyword) {
        HospitalApi.searchCircleMember(keyword, circleId, new SearchCallback(this));
    }

    /**
     * Scrolls the strip to its last chip; with 3 selected users it scrolls to position 2.
     */
    final void refreshSelected() {
        selectedAdapter.notifyDataSetChanged();
        selectedRecyclerView.scrollToPosition(selectedAdapter.getItemCount() - 1);
        updateSelectState();
    }

    /**
     * Shows the bottom bar and enables the delete button only while at least one user is selected;
     * with 3 selected the count text reads "3".
     */
    private void updateSelectState() {
        if (selectedUsers.isEmpty()) {
            bottomView.setVisibility(View.GONE);
            mNavigationBar.setRightButtonEnable(false);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            mNavigationBar.setRightButtonEnable(true);
        }

        selectCountText.setText("" + selectedUsers.size());
    }

    final void clearSearch() {
        searchRefreshView.setVisibility(View.GONE);
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Cancel has no listener and only closes the dialog; confirm goes to DeleteConfirmCallback.
     */
    final void showDeleteDialog() {
        MLAlertDialogFragment mlAlertDialogFragment = MLAlertDialogFragment.newInstance();
        mlAlertDialogFragment.setMessage(getString(R.string.delete_circle_member));
        mlAlertDialogFragment.setNegativeButton(getString(R.string.cancel), null);
        mlAlertDialogFragment.setPositiveButton(getString(R.string.confirm), new DeleteConfirmCallback(this));
        mlAlertDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Debounces search: each call drops any pending message 0 and posts a new one 1000 ms later,
     * so typing "a" then "ab" within a second produces a single message, and keyword is "ab" by
     * then.
     */
    public void scheduleSearch(String keyword) {
        this.keyword = keyword;
        //search
        if (searchHandler.hasMessages(0)) {
            searchHandler.removeMessages(0);
        }
        searchHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    /**
     * Shows a loading dialog, then collects the selected ids. For ids 12 and 34 the event text is
     * the argument plus ",12_34_", and the request body is the Gson array "[12,34]".
     */
    public void deleteMembers(String keyword) {
        showDialogLoading();
        ArrayList<Integer> ids = new ArrayList<>();

        String names = "";
        for (UserLetterEntity user : selectedUsers) {
            ids.add((int) user.getId());
            names += user.getId() + "_";
        }

        onEvent("circle_delete", keyword + "," + names);

        //interface
        PublishPermissionApi.deleteCircleMembers(keyword, new Gson().toJson(ids), new DeleteCallback(this));
    }

    /**
     * The right button deletes and the left button cancels; the right button starts disabled
     * through updateSelectState.
     */
    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        mNavigationBar.setTitle(R.string.select_member_title);
        mNavigationBar.setLeftText(R.string.cancel);
        mNavigationBar.setRightText(R.string.select_member_del);
        mNavigationBar.setRightButtonOnClickListener(new DeleteClickListener(this));
        mNavigationBar.setLeftButtonOnClickListener(new CancelClickListener(this));
    }

    /**
     * Plays a bottom slide-out animation after the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }

    /**
     * Plays the matching bottom slide-in animation before the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        setContentView(R.layout.activity_delete_member);
        initViews();
        initSearch();
        loadMembers();
    }
}

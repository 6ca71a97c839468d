/*
 * Shows a paged list of one group's members and lets a row open that member's user info or the
 * search box open a member search within the group. onCreate binds the views, injects the
 * presenter, reads the group id from the launching intent and requests the first page at offset 0.
 * The presenter calls back through the view contract, and showMemberList records hasMore and the
 * next offset. The load-more and retry listeners read that shared state to request the following
 * page. Only a first-load response builds the adapter; later pages are appended to the list that
 * adapter already holds.
 */
package net.milalio.milalio.businese.feed.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.feed.group.adapter.GroupMemberAdapter;
import net.milalio.milalio.businese.feed.group.contract.GroupMemberListContract;
import net.milalio.milalio.businese.feed.group.injection.DaggerMemberPageComponent;
import net.milalio.milalio.businese.feed.group.injection.GroupModule;
import net.milalio.milalio.businese.feed.group.model.GroupMember;
import net.milalio.milalio.businese.feed.group.presenter.GroupListPresenter;
import net.milalio.milalio.businese.msg.ChatUserInfoActivity;
import net.milalio.milalio.businese.msg.SearchContactActivity;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * Describe: 小组成员详情界面
 */

public class GroupMemberPageActivity extends NavigationActivity implements GroupMemberListContract.GroupMemberListView {
    @Inject
    GroupListPresenter presenter;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.rv_member)
    RefreshView rv_member;
    
    /**
     * Backing list of the adapter: set from the first non-empty first-load page, then grown in
     * place by load-more pages, so notifyDataSetChanged shows appended rows without a new adapter.
     */
    private List<GroupMember> members;
    private GroupMemberAdapter adapter;
    /**
     * Starts true so the first load-more can fire; each response overwrites it, and once false no
     * further page requests are sent.
     */
    private boolean hasMore = true;
    private int groupId;
    /**
     * Offset of the next page, taken from the server's start value in each response that has more;
     * it advances only on a successful response.
     */
    private int start = 0;
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.home_group_member_page);
        ButterKnife.bind(this);
        // Injection must happen before the loadList call below, because presenter stays null until
        // inject runs; bind runs first so initViews can use rv_member.
        initInjection();
        // Requires extras to be present; getInt returns 0 when the "group_id" key is missing.
        groupId = getIntent().getExtras().getInt("group_id");
        // 1: 首次加载，4: 加载更多
        presenter.loadList(groupId, 0, pageSize, 1);
        initViews();
    }

    private void initInjection() {
        DaggerMemberPageComponent.builder()
                .appComponent(MilalioApp.getApplication().getAppComponent())
                .initialize(new GroupModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected boolean useBaseLoadingView() {
        return true;
    }

    @Override
    protected void setupNavigationBar(NavigationBar bar) {
        super.setupNavigationBar(bar);
        bar.setTitle(R.string.group_member);
    }

    private void initViews() {
        // Pull-to-refresh is turned off, so new pages come only through the load-more footer.
        rv_member.getRefreshlayout().setEnabled(false);
        rv_member.setOnLoadMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    presenter.loadList(groupId, start, pageSize, 4);
                }
            }
        });
        rv_member.getListView().setDivider(getResources().getDrawable(R.color.color_e4e7ed));
        rv_member.getListView().setDividerHeight(1);
        // Footer retry re-requests the same offset, because start was not advanced by the failed
        // request.
        rv_member.getListView().setRetryOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasMore) {
                    presenter.loadList(groupId, start, pageSize, 4);
                }
            }
        });
        rv_member.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into members, the same list the
                // adapter renders.
                GroupMember groupMember = members.get(position);
                ChatUserInfoActivity.start(mContext, groupMember.getUser().getId(), 2);
            }
        });
        // 设置首次加载时错误控件的重试监听器
        rv_member.getLoadingView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重新加载
                presenter.loadList(groupId, 0, pageSize, 1);
            }
        });
    }

    @OnClick(R.id.tv_search)
    public void toSearch(View view) {
        // Opens the contact search restricted to this group, passing a hint text for the search
        // box.
        SearchContactActivity.startGroupSearch(this, groupId, "搜索小组成员");
    }

    @Override
    public void showLoading() {
        rv_member.showLoading();
    }


    @Override
    public void hideLoading() {
        rv_member.showContent();
    }

    @Override
    public void onListStart() {
        rv_member.getLoadingView().show(0);
    }

    @Override
    public void onListEnd() {
        rv_member.getListView().showLoadingMore();
    }

    @Override
    public void onListEmpty() {
        rv_member.getListView().showLoadMoreError(null);
    }

    /**
     * Not part of the view contract; called from showMemberList when the response reports the last
     * page.
     */
    public void showNoMoreFooter() {
        rv_member.getListView().showNoMore();
    }

    @Override
    public void showMemberList(DataWraperEntity<GroupMember> dataWraperEntity, int loadType) {
        // Example: a response with hasMore true and start "15" makes the next load-more request
        // offset 15 with 15 items; hasMore false shows the no-more footer, and later load-more
        // calls are skipped.
        hasMore = dataWraperEntity.hasMore();
        if (hasMore) {
            start = Integer.parseInt(dataWraperEntity.getStart());
            rv_member.getListView().resetLoadMore();
        } else {
            showNoMoreFooter();
        }
        ArrayList<GroupMember> memberList = dataWraperEntity.getList();
        // A first load with an empty or null list leaves any earlier members and adapter
        // untouched.
        if (loadType == 1) {
            //首次加载或重新加载需要对adapter实例化
            if (memberList != null && memberList.size() > 0) {
                members = memberList;
                adapter = new GroupMemberAdapter(this, members);
                rv_member.getListView().setAdapter(adapter);
            }
        } else if (loadType == 4) {
            //更多数据直接添加
            if (memberList != null && memberList.size() > 0) {
                // Appends into the list the adapter already holds, then notifies it to redraw.
                members.addAll(memberList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Lists the groups returned by the homepage service's getMyGroups call in a pull-to-refresh list,
 * opens a group on tap, and lets the user quit one through a left-swipe menu after confirming.
 * onCreate binds views, builds the adapter over the shared groups list, attaches listeners and
 * only then starts the first load, so the adapter and views exist before any result arrives. Load
 * and quit requests share one CompositeDisposable that is disposed on destroy. The refreshing flag
 * decides whether a load result replaces the list or is appended to it.
 */
package net.milalio.milalio.businese.feed.group;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cn.glidelib.GlideUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.common.BaseListAdapter;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

public class MyGroupsAcitivity extends NavigationActivity {
    @BindView(R.id.m_loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.m_recycle_view)
    SwipeMenuListView mRecycleView;
    @BindView(R.id.m_swipeRefreshLayout)
    CustomSwipeToRefresh mSwipeRefreshLayout;
    /**
     * Reads straight from groups, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    BaseListAdapter<GroupDetail> adapter;
    /**
     * Shared by the adapter, the load callback, item clicks and quitting; it is only mutated in
     * place and never reassigned, because the adapter holds this same reference.
     */
    private List<GroupDetail> groups = new ArrayList<>();
    /**
     * Set by pull-to-refresh; when true the next successful load clears groups first, and only a
     * successful load resets it.
     */
    private boolean refreshing = false;
    /**
     * Holds every load and quit subscription so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The most recent load, kept so that starting a new load can cancel it.
     */
    private Disposable loadDisposable;

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        mNavigationBar.setTitle(R.string.my_gourps);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_groups);
        ButterKnife.bind(this);
        setupList();
        bindListeners();
        // The full-screen loading view is used only for the first load and retries;
        // pull-to-refresh relies on the layout's own spinner.
        mLoadingView.showLoading();
        loadGroups();
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending loads and quits so their callbacks never touch views of a
        // destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    private void bindListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks this load as a refresh so its result replaces the list instead of being
                // appended.
                refreshing = true;
                loadGroups();
            }
        });
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showLoading();
                loadGroups();
            }
        });
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new ISwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(ISwipeRefreshLayout parent, @Nullable View child) {
                // Direction -1 asks whether the list can still scroll up; while it can, it is not
                // at its top, so a pull scrolls the list instead of starting a refresh.
                return mRecycleView.canScrollVertically(-1);
            }
        });
    }

    private void loadGroups() {
        // CompositeDisposable.remove also disposes the earlier load, so a retry tapped while a
        // previous request is pending yields one batch rather than two appended copies.
        if (loadDisposable != null) {
            disposables.remove(loadDisposable);
        }
        loadDisposable = ServiceManager.getHomepageService().getMyGroups()
                .map(new ResponseFunction<DataWraperEntity<GroupDetail>>())
                .compose(RxTransformers.<DataWraperEntity<GroupDetail>>applySchedulers())
                .subscribe(new Consumer<DataWraperEntity<GroupDetail>>() {
                    @Override
                    public void accept(DataWraperEntity<GroupDetail> groupEntities) throws Exception {
                        // Only a refresh clears; e.g. a refresh returning three groups leaves
                        // exactly three, while a first load or retry returning three adds them to
                        // whatever groups already holds.
                        if (refreshing) {
                            groups.clear();
                        }
                        groups.addAll(groupEntities.getList());
                        // The check runs on the merged list, so a refresh returning no groups
                        // shows the empty state, while appending none to a non-empty list keeps it
                        // hidden.
                        if (groups.size() == 0) {
                            mLoadingView.showEmpty();
                        } else {
                            mLoadingView.dismiss();
                        }
                        refreshing = false;
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mLoadingView.showError(throwable);
                        // After an error onComplete does not run, so the refresh spinner has to be
                        // stopped here as well.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Stops the spinner after a successful load, since the success consumer
                        // leaves it running.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
        disposables.add(loadDisposable);
    }

    private void setupList() {
        // The anonymous adapter reads groups by position, so getView sees every in-place change
        // once notifyDataSetChanged is called.
        adapter = new BaseListAdapter<GroupDetail>(mContext, groups) {

            class GroupItemViewHolder {
                TextView nameView;
                TextView descView;
                ImageView iconView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GroupItemViewHolder holder;
                // Recycled rows carry their holder in the tag, so findViewById runs only when a
                // row is first inflated.
                if (convertView == null) {
                    holder = new GroupItemViewHolder();
                    convertView = inflater.inflate(R.layout.view_feed_community, parent, false);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_community_name);
                    holder.descView = (TextView) convertView.findViewById(R.id.tv_community_desc);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.iv_team_icon);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupItemViewHolder) convertView.getTag();
                }
                GroupDetail group = groups.get(position);
                GlideUtil.setRoundImageView(holder.iconView, group.getAvatar(), 8);
                holder.nameView.setText(group.getName());
                // The description joins type name, member count and, only when there are new
                // activities, their count with " | "; e.g. a group with 0 updates shows just the
                // first two parts.
                StringBuilder sb = new StringBuilder(group.getTypeName());
                sb.append(" | ").append(getResources().getString(R.string.members, group.getMemberCount()));
                if (group.getGroupDataUpCount() > 0) {
                    sb.append(" | ").append(getResources().getString(R.string.activite_count, group.getGroupDataUpCount()));
                }
                holder.descView.setText(sb.toString());
                return convertView;
            }
        };

        mRecycleView.setDivider(null);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Zeroing the update count before opening the group drops the activity part from
                // this row's description when the list is shown again.
                groups.get(position).setGroupDataUpCount(0);
                adapter.notifyDataSetChanged();
                GroupHomePageActivity.open(view.getContext(), groups.get(position).getId());
            }
        });
        // set creator
        mRecycleView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // Each row gets exactly one quit item, so index 0 in the menu click listener below is that
        // item.
        mRecycleView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem quitItem = new SwipeMenuItem(MyGroupsAcitivity.this.mContext);
                quitItem.setBackground(new ColorDrawable(Color.rgb(0xF3,
                        0x56, 0x56)));
                // The width is given in dp and converted to pixels so the button looks the same
                // across screen densities.
                quitItem.setWidth(DensityUtils.dpToPx(60.0));
                quitItem.setTitleColor(Color.WHITE);
                quitItem.setTitle(R.string.quit);
                quitItem.setTitleSize(15);
                menu.addMenuItem(quitItem);
            }
        });
        // set MenuItemClickListener
        mRecycleView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds; any other index does nothing.
                switch (index) {
                    case 0:
                        MLAlertDialogFragment dlDialog = MLAlertDialogFragment.newInstance();
                        dlDialog.setMessage(getString(R.string.group_quit_confirm_str));
                        dlDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialogLoading();
                                // The group is looked up when the user confirms, using the row
                                // position captured from the swipe.
                                final GroupDetail group = groups.get(position);
                                disposables.add(ServiceManager.getHomepageService().quitGroup(group.getId())
                                        .map(new ResponseFunction<DataEntity>())
                                        .compose(RxTransformers.applySchedulers())
                                        .subscribe(new Consumer<DataEntity>() {
                                            @Override
                                            public void accept(DataEntity responseEntity) throws Exception {
                                                // Removes the group object fetched at confirmation,
                                                // not whatever now sits at the original position.
                                                groups.remove(group);
                                                adapter.notifyDataSetChanged();
                                                hideDialogLoading();
                                                ToastUtils.show(mContext, "你已成功退出小组");
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                throwable.printStackTrace();
                                                // On failure the list stays unchanged and only the
                                                // progress dialog is hidden.
                                                hideDialogLoading();
                                            }
                                        }));
                            }
                        });
                        dlDialog.setNegativeButton(getString(R.string.cancel), null);
                        dlDialog.showDialog(getSupportFragmentManager());
                        break;
                    default:
                        break;
                }
                // Returning false lets the swipe list close the menu after the click.
                return false;
            }
        });
    }
}

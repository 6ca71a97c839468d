/*
 * Lists groups of one type, with paging and a join action on each row. The type comes from the
 * fragment arguments; onViewCreated builds the request parameters and lets
 * SelectablePageDataLoader fetch pages into the adapter and pull-refresh list. Tapping join on a
 * row sends a join request for a logged-in user and, on success, updates that row's model and
 * views in place. Pending join requests are collected in a CompositeDisposable and cleared in
 * onDestroy.
 */
package net.milalio.milalio.businese.feed.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.feed.group.adapter.GroupListItem;
import net.milalio.milalio.businese.feed.group.api.GroupApi;
import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.common.SelectablePageDataLoader;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class GroupListFragment extends BaseFragment {

    private PullRefreshRecyclerView2 recyclerView;
    private GroupListItem adapter;
    private SelectablePageDataLoader<GroupSummary> dataLoader;
    private int groupType;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; when BUNDLE_DATA is absent the type defaults to 4.
        groupType = getArguments().getInt("BUNDLE_DATA", 4);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view is created once and reused if the view is recreated, while the adapter is
        // rebuilt on each call and starts empty.
        if (recyclerView == null) {
            recyclerView = new PullRefreshRecyclerView2(getContext());
        }
        adapter = new GroupListItem(R.layout.item_group_info, new ArrayList<GroupSummary>());
        adapter.setJoinClickListener(new GroupListItem.OnJoinClickListener() {
            @Override
            public void onJoinClick(final View view, final TextView tvMemberCount, final GroupSummary item) {
                // checkLogin gates the request; when it returns false nothing is sent here.
                if (AccountUtil.checkLogin(getActivity())) {
                    showDialogLoading();
                    // The join call runs on the io scheduler and its result is delivered on the
                    // main thread, so the callbacks may touch views directly; the subscription is
                    // kept so onDestroy can dispose it.
                    disposables.add(RetrofitClient.getInstance().createService(GroupApi.class).
                            joinGroup((int) item.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Consumer<BaseEntity<DataEntity>>() {
                                @Override
                                public void accept(BaseEntity<DataEntity> rst) throws Exception {
                                    hideDialogLoading();
                                    if (rst.isSuccess()) {
                                        ToastUtils.show(getActivity(), "加入小组成功");
                                        // On success the row's model is changed in place, marking
                                        // it followed and raising its member count by one, and the
                                        // tapped button is relabelled and disabled to block a
                                        // second join.
                                        item.setFollowed(true);
                                        item.setMemberCount(item.getMemberCount() + 1);
                                        ((TextView) view).setText("已加入");
                                        view.setEnabled(false);

                                        // For a type name Music, a new count of 13 and 0 updates
                                        // this gives "Music | 13位成员"; with 4 updates it also
                                        // appends " | 4条更新动态".
                                        String memberStr = item.getTypeName() + " | "
                                                + item.getMemberCount() + "位成员"
                                                + (item.getGroupDataUpCount() == 0 ? "" : " | " + item.getGroupDataUpCount() + "条更新动态");
                                        tvMemberCount.setText(memberStr);

                                    } else {
                                        ToastUtils.show(getActivity(), "加入小组失败");
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // The loading dialog is hidden on both success and error paths
                                    // so it does not stay on screen after a failure.
                                    hideDialogLoading();
                                    ToastUtils.show(getActivity(), "加入小组失败");
                                    throwable.printStackTrace();
                                }
                            }));
                }

            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HashMap params = RequestManager.getInstance().getCommonParams();
        // Paging starts at offset 0 with 15 rows per page; values are sent as strings alongside
        // the common request parameters.
        params.put("type", String.valueOf(groupType));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        dataLoader = new SelectablePageDataLoader<>(this,
                GroupApi.groupListUrl,
                params,
                GroupSummary.class,
                adapter,
                recyclerView);
        // Selects which empty-state view the loader shows when the list has no groups.
        dataLoader.setEmptyViewType(LoadingView.EmptyViewType.HOME_TEAM_DATA_EMPTY);
        dataLoader.load();
    }

    @Override
    public void onDestroy() {
        // Clearing disposes any join request still running, so its callbacks do not fire on a
        // fragment that is going away.
        disposables.clear();
        super.onDestroy();
    }

}

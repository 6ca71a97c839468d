/*
 * Shows either the user's followed doctors or their fans, chosen by the BUNDLE_DATA argument (0 or
 * 1), as a paged list with pull-to-refresh, load-more and retry. The argument picks the request
 * URL, the empty message and the statistic name. loadData builds a first-page ListRequest. Its
 * listener clears the doctors list on a first-page success, appends each page through the adapter
 * and then sets the footer or empty state. Clicking a row opens that user's profile.
 */
package net.milalio.milalio.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiResponse;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.BaseGsonRequester;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ActivityCallback;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.mine.adapter.DoctorAdapter;
import net.milalio.milalio.util.DensityUtil;
import net.milalio.milalio.util.NetworkUtils;
import net.milalio.milalio.util.RouterUtils;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.MListViewCustomer.OnLoadMoreListener;
import net.milalio.milalio.widget.RefreshView;

/**
 * 我的关注
 */
public class MyFocusDocFragment extends BaseStatisticAdapterFragment {

    private ActivityCallback activityCallback;
    DoctorAdapter doctorAdapter;
    ListRequest dataLoader;
    private RefreshView refreshView;
    ArrayList<UserDetailEntity> doctors;
    /**
     * 0 selects followed doctors and 1 selects fans. It is read from the arguments with a default
     * of 2, which matches neither branch.
     */
    private int listType = 0;
    /**
     * Chosen from listType in onCreate and again in getStatisticName; for a listType other than 0
     * or 1 it is never assigned.
     */
    private String requestUrl;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityCallback = (ActivityCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getInt("BUNDLE_DATA", 2);


        if (listType == 0) {
            requestUrl = ApiUrls.MY_FOCUS_DOCTORS;
        } else if (listType == 1) {
            requestUrl = ApiUrls.MY_FANS;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_focus, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化页面，设置事件监听
     */
    private void initViews(View convertView) {

        refreshView = (RefreshView) convertView.findViewById(R.id.refreshview);
        // This list is given to the adapter and is the one cleared by finishLoading and indexed by
        // the click handler.
        doctors = new ArrayList<UserDetailEntity>();
        doctorAdapter = new DoctorAdapter(getActivity(), doctors, listType);
        final MListViewCustomer listView = refreshView.getListView();
        View v = new View(this.getActivity());
        v.setBackgroundColor(getResources().getColor(R.color.bg_color_settings));
        // A 12dp spacer header, which is why clicks subtract getHeaderViewsCount.
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(12)));
        listView.addHeaderView(v);

        listView.setAdapter(doctorAdapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Ignores header clicks and positions past the data. Example: one header and
                // position 1 opens doctors.get(0).
                if (position < listView.getHeaderViewsCount()
                        || doctors.size() <= position - listView.getHeaderViewsCount()) {
                    return;
                }
                UserDetailEntity user = doctors.get(position - listView.getHeaderViewsCount());
                // The profile is opened with the user's id and role, so the target screen can
                // depend on the role.
                RouterUtils.openUserProfile(getActivity(), user.getUserId(), user.getRole());
            }
        });

        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues paging with the loader from the latest loadData, which initViews
                // always runs before any load-more can fire.
                dataLoader.loadMore();
            }
        });
        refreshView.getLoadingView().setRetryListener(new LoadingView.RetryListener() {

            @Override
            public void onRetry() {
                loadData();
            }

        });
        refreshView.showLoading();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Always requests the first page: offset 0, 15 users, for the logged-in user.
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("targetUserId", String.valueOf(UserManager.getUserId()));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));

        dataLoader = new ListRequest(requestUrl, params, UserDetailEntity.class,
                new ApiResponse.ApiListener<ArrayList<UserDetailEntity>>() {

                    @Override
                    public void onError(BaseGsonRequester<ArrayList<UserDetailEntity>> request) {
                        finishLoading(false);
                    }

                    @Override
                    public void onSuccess(ArrayList<UserDetailEntity> data) {
                        // Only a first-page success goes through finishLoading; later pages are
                        // appended without it.
                        if (dataLoader.getStart() == 0) {
                            finishLoading(true);
                        }
                        doctorAdapter.appendData(data);
                        doctorAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void finalState(BaseGsonRequester<ArrayList<UserDetailEntity>> request) {
                        updateEmptyState();
                    }
                });
        dataLoader.load();
    }

    /**
     * 加载数据完毕后，更新界面显示
     */
    private void finishLoading(boolean success) {
        // Switches from the loading view to the list before adjusting the refresh and footer
        // state.
        refreshView.showContent();
        if (dataLoader.isFirstPage()) {
            refreshView.getRefreshlayout().setRefreshing(false);
            if (success) {
                // Clears only on a successful first page, so a failed refresh keeps the previous
                // rows.
                doctors.clear();
            }
        }
        refreshView.getListView().stopLoadMore();
    }

    /**
     * 更新界面
     */
    final void updateEmptyState() {
        if (!NetworkUtils.isConnected(MilalioApp.getInstance())) {
            refreshView.showError(LoadingView.LoadingType.NETWORK_NO_NETWORK);
        } else if (doctorAdapter.getCount() == 0) {
            // The empty message depends on the list type; for any other type no empty view is set.
            if (listType == 0) {
                refreshView.showEmpty(R.string.no_focus_doctor);
            } else if (listType == 1) {
                refreshView.showEmpty(R.string.no_fans);
            }
        } else if (!dataLoader.hasMore()) {
            refreshView.getListView().showNoMoreData();
            // When everything fit on the first page the footer is hidden entirely rather than
            // showing a no-more line.
            if (dataLoader.isFirstPage()) {
                refreshView.getListView().hideFooter();
            }
        } else {
            refreshView.getListView().enableLoadMore();
        }
    }


    @Override
    public String getStatisticName() {
        // Re-reads listType and requestUrl from the arguments, then builds the name from listType.
        // Example: listType 1 gives "MyfocusDocFragment_fans", and listType 2 gives the bare
        // prefix.
        listType = getArguments().getInt("BUNDLE_DATA", 2);
        String pref = "MyfocusDocFragment";
        if (listType == 0) {
            requestUrl = ApiUrls.MY_FOCUS_DOCTORS;
            pref = pref + "_focos";
        } else if (listType == 1) {
            requestUrl = ApiUrls.MY_FANS;
            pref = pref + "_fans";
        }
        return pref;
    }


}

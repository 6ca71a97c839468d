/*
 * Shows one of three recommended-user lists, chosen by the type argument, and lets the user open a
 * profile or follow and unfollow people from the list. onCreateView borrows the host activity's
 * navigation bar. initialize then sets the title, builds the adapter and calls startRequest, which
 * creates a paged ListRequest for the type and loads its first page. onFinish and onError turn
 * each result into rows, an empty view or an error view, and pull-to-refresh, load-more and retry
 * all work through the current mListDataLoader. The row last opened is fetched again on each
 * resume, and focus flips a row's follow state at once and restores it if the request fails.
 */
package net.milalio.milalio.msg;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.common.ActivityHelper;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.callback.EmptyResponseListener;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.msg.adapter.RecommendUserListAdapter;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class PeopleHubRecommendFragment extends BaseStatisticFragment implements
        AdapterView.OnItemClickListener, ActivityHelper.FocusCallback {

    MListViewCustomer lv_recommend_user_list;
    /**
     * Id of the row last opened from onItemClick; zero means none, and once it is non-zero every
     * onResume refetches that user.
     */
    int mSelectUserId;
    RefreshView view_refresh;
    RecommendUserListAdapter mRecommendListAdapter;
    List<UserDetailEntity> mRecommendUserList;
    /**
     * Loader for the current list type; startRequest replaces it, and refresh, load more and the
     * isFirstPage check in onFinish all use it.
     */
    ListRequest mListDataLoader;
    private final ActivityHelper mHandler = new ActivityHelper(this);
    private NavigationBar mNavigationBar;

    private String mHospitalName;
    private String mSectionName;

    /**
     * List type from the arguments: 1, 2 or 3, matching the TYPE_ constants of
     * PeopleHubRecommendActivity, or 0 when no arguments were given.
     */
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = View.inflate(getContext(),
                R.layout.fragment_people_hub_recommend, null);
        // The host must be PeopleHubRecommendActivity and must have stored its bar in
        // initActionBar before this runs, since initialize calls setTitle on it.
        mNavigationBar = ((PeopleHubRecommendActivity) getActivity()).mNavigationBar;
        view_refresh = (RefreshView) rootView
                .findViewById(R.id.view_refresh);
        lv_recommend_user_list = view_refresh.getListView();

        initialize();
        initListener();
        return rootView;
    }

    /**
     * 获取推荐好友列表
     */
    private void getRecommendUserList(final int userType, String filter) {

        mListDataLoader = ApiClient3.getInstance().getRecommendUserList(userType, filter, 0, 15,
                new ResponseListener<BaseListEntity>() {

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Both outcomes are dropped once the activity is destroyed, so no view is
                        // touched after teardown.
                        if (!isActDestroyed())
                            onError(e);
                    }

                    @Override
                    public void onResponse(final BaseListEntity baseEntity) {
                        if (!isActDestroyed())
                            onFinish(baseEntity);
                    }
                });
        // Loads the first page; the loader is kept so later refreshes and load-more calls reuse
        // the same type and filter.
        mListDataLoader.refresh();
    }

    /**
     * 获取名医专家
     */
    private void getFamousDoctorList() {

        mListDataLoader = ApiClient3.getInstance().getFamousDoctorList(
                new ResponseListener<BaseListEntity>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isActDestroyed())
                            onError(error);
                    }

                    @Override
                    public void onResponse(final BaseListEntity baseEntity) {
                        if (!isActDestroyed())
                            onFinish(baseEntity);
                    }
                });
        mListDataLoader.refresh();
    }

    private void initListener() {
        view_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stays null when startRequest has built no loader, so such a pull does nothing;
                // otherwise it reloads the first page, and onFinish clears the old rows.
                if (mListDataLoader != null)
                    mListDataLoader.refresh();
            }
        });
        view_refresh.setOnLoadMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page only when the loader reports more; otherwise the footer
                // just shows that there is no more data.
                if (mListDataLoader != null && mListDataLoader.hasMore()) {
                    lv_recommend_user_list.showLoadingMore();
                    mListDataLoader.loadMore();
                } else {
                    lv_recommend_user_list.showNoMoreData();
                }
            }
        });
        lv_recommend_user_list.setOnItemClickListener(this);
        view_refresh.getLoadingView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_refresh.showLoading();
                // Retry goes through startRequest rather than refresh, so a new loader replaces
                // the one that failed.
                startRequest();
            }
        });
    }

    private void initialize() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key matches EXTRA_TYPE; with no arguments, mType keeps its default of 0.
            mType = bundle.getInt("type", 0);
        }

        // Any other type sets no title, and startRequest then sends nothing, so the loading view
        // shown below stays up.
        if (mType == 1) {
            mNavigationBar.setTitle(R.string.people_hub_may_known);
        } else if (mType == 2) {
            mNavigationBar.setTitle(R.string.people_hub_peer_doctor);
        } else if (mType == 3) {
            mNavigationBar.setTitle(R.string.people_hub_famous_doctor);
        }

        lv_recommend_user_list.setDividerHeight(0);

        mRecommendUserList = new ArrayList<UserDetailEntity>();
        mRecommendListAdapter = new RecommendUserListAdapter(getActivity(),
                mRecommendUserList, mHandler, mType);
        lv_recommend_user_list.setAdapter(mRecommendListAdapter);

        // For a signed-in account, the hospital and section names become the filters that
        // startRequest sends for types 1 and 2; for a new visitor, both stay null.
        if (!AccountUtil.isNewVisitor()) {
            UserDetailEntity baseEntity = AccountUtil.getCurrentUser2();
            mHospitalName = baseEntity.getHospital();
            mSectionName = baseEntity.getSectionName();
        }

        view_refresh.showLoading();
        startRequest();
    }

    final void onError(VolleyError error) {
        // Stops both the pull spinner and the load-more footer first. It then shows a full-page
        // error when there are no rows, otherwise an inline footer error, and a network error
        // message in both cases.
        view_refresh.getRefreshlayout().setRefreshing(false);
        lv_recommend_user_list.onLoadMoreComplete();
        if (mRecommendListAdapter.getCount() == 0) {
            view_refresh.getLoadingView().show(error);
        } else {
            lv_recommend_user_list.showLoadMoreError(error);
        }
        ErrorHandler.showNetworkError(error);
    }

    final void onFinish(final BaseListEntity baseEntity) {
        view_refresh.hideLoading();
        view_refresh.getRefreshlayout().setRefreshing(false);
        lv_recommend_user_list.onLoadMoreComplete();

        if (baseEntity.isSuccess()) {
            ArrayList<UserDetailEntity> entityList = (ArrayList<UserDetailEntity>) baseEntity
                    .getData().getList();

            // Clearing on the first page makes a refresh replace the list, while later pages
            // append: a refresh of a 30-row list that returns 15 rows leaves 15.
            if (mListDataLoader.isFirstPage()) {
                mRecommendListAdapter.clear();
            }

            mRecommendListAdapter.add(entityList);

            // The empty view is checked after merging, so an empty later page leaves existing rows
            // on screen.
            if (mRecommendListAdapter.getCount() == 0) {
                view_refresh.getLoadingView().showEmpty(
                        R.string.people_hub_list_null_tips,
                        R.drawable.msg_people_empty_icon);
            }
        } else {
            // A response that arrived but failed shows the loading view's error state and reports
            // the server's code.
            view_refresh.getLoadingView().show(new VolleyError(""));
            ErrorHandler.showErrorByCode(baseEntity.getCode());
        }
    }

    final void startRequest() {
        // Type 1 asks for user type 10 filtered by hospital, type 2 for user type 9 filtered by
        // section name, and type 3 for the famous list, which takes no filter.
        if (mType == 1) {
            getRecommendUserList(10, mHospitalName);
        } else if (mType == 2) {
            getRecommendUserList(9, mSectionName);
        } else if (mType == 3) {
            getFamousDoctorList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The tapped position indexes mRecommendUserList directly.
        if (mRecommendUserList != null && mRecommendUserList.size() > 0) {
            UserDetailEntity baseEntity = mRecommendUserList.get(position);
            // The id is remembered for onResume, and only the id and type are copied into a new
            // UserBaseEntity for openUserHome.
            mSelectUserId = (int) baseEntity.getId();

            UserBaseEntity userBaseEntity = new UserBaseEntity();
            userBaseEntity.setId(mSelectUserId);
            userBaseEntity.setType(baseEntity.getType());
            ActivityNavigator.openUserHome(getContext(), userBaseEntity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserList();
    }

    /**
     * 更改关注状态
     */
    private void updateUserList() {
        // Zero means no row was opened yet, so the first resume sends no request.
        if (mSelectUserId == 0) {
            return;
        }

        ApiClient3.getInstance().getUserDetail(mSelectUserId,
                new ResponseListener<BaseEntity>() {

                    // Failures are ignored, and the row keeps its current follow state.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        if (isActDestroyed()) {
                            return;
                        }

                        UserDetailEntity userDetails = (UserDetailEntity) baseEntity
                                .getData();
                        if (userDetails != null) {
                            UserDetailEntity item;
                            // Searches for the remembered id and updates only the first match; the
                            // adapter is redrawn even if no row matched.
                            for (int position = 0; position < mRecommendUserList
                                    .size(); position++) {
                                item = mRecommendUserList.get(position);
                                if (mSelectUserId == item.getId()) {
                                    item.setFocusStatus(userDetails
                                            .getFocusStatus());
                                    break;
                                }

                            }
                            mRecommendListAdapter.notifyDataSetChanged();

                        }
                    }
                });
    }

    public void focus(int position) {

        // Without a network connection, this only shows a toast and leaves the row unchanged.
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtils.show(getContext(), R.string.network_not_connected_tips);
            return;
        }

        final UserDetailEntity baseEntity = mRecommendUserList.get(position);
        if (baseEntity != null) {
            // The state before the tap, captured so the listener can restore it.
            final boolean focused = baseEntity.getFocusStatus();
            // A request that fails, on the network or on the server, flips the row back.
            EmptyResponseListener<BaseEntity> listener = new EmptyResponseListener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    if (response == null || !response.isSuccess()) {
                        onErrorResponse(null);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isActDestroyed()) {
                        return;
                    }
                    baseEntity.setFocusStatus(focused);
                    mRecommendListAdapter.notifyDataSetChanged();
                }
            };
            // The row is flipped and redrawn before the request is sent: a followed row shows as
            // unfollowed at once and goes back to followed if unfocusUser fails.
            if (baseEntity.getFocusStatus()) {
                baseEntity.setFocusStatus(false);
                mRecommendListAdapter.notifyDataSetChanged();
                ApiClient3.getInstance().unfocusUser(baseEntity.getId(),
                        listener);
            } else {
                baseEntity.setFocusStatus(true);
                mRecommendListAdapter.notifyDataSetChanged();
                ApiClient3.getInstance().focusUser(baseEntity.getId(),
                        listener);
            }
        }
    }

}

/*
 * Shows one tab of a group's feed, reusing the feed list machinery of its base fragment. The group
 * and tab ids come from the fragment arguments, and fetchFeed asks the group API for the next page
 * of that tab from the presenter's cursor. The list's own pull-to-refresh is switched off, and
 * canChildScrollUp answers an ISwipeRefreshLayout about whether the list is scrolled away from its
 * top.
 */
package net.milalio.milalio.businese.feed.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;

import io.reactivex.Observable;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.api.GroupApi;
import net.milalio.milalio.businese.feed.homepage.fragment.BaseFeedFragment;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;

public class GroupItemFragment extends BaseFeedFragment implements ISwipeRefreshLayout.OnChildScrollUpCallback {

    private static final String TAG = GroupItemFragment.class.getSimpleName();
    private int groupId, tabId;

    private GroupApi feedApi;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getInt("groupId");
            tabId = bundle.getInt("tabId");
        }
        // Missing arguments leave groupId at 0; this is only logged, and feed requests still go
        // out with that id.
        if (groupId <= 0) {
            LogUtils.i(TAG, "groupId is invalid !!!");
        }

        // 设置retrofit对象
        feedApi = RetrofitClient.getInstance().createService(GroupApi.class);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LoadingView loadingView = recyclerView.getLoadingView();
        // The loading view is resized to wrap its content and moved to the start edge before
        // super.onViewCreated runs.
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)loadingView.getLayoutParams();
        lParams.height = -2;
        lParams.gravity = 0x800003; //Gravity.START
        loadingView.setLayoutParams(lParams);

        super.onViewCreated(view, savedInstanceState);
        recyclerView.getRefreshlayout().setEnabled(false);
        recyclerView.getRefreshlayout().setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public boolean canChildScrollUp(ISwipeRefreshLayout parent, @Nullable View child) {

        // A direction of -1 checks upward scrolling, so this returns true until the list reaches
        // its top.
        return ViewCompat.canScrollVertically(recyclerView.getRecyclerView(), -1);

    }


    @Override
    public Observable<DataWraperEntity<FeedWrapperItemEntity>> fetchFeed() {

        // Requests 10 items per page starting at feedPresenter.startCursor as it stands at call
        // time, then maps the response through ResponseFunction and applies the project's
        // schedulers.
        return feedApi
                .getGroupFeeds(groupId,tabId,feedPresenter.startCursor,10)
                .map(new ResponseFunction<DataWraperEntity<FeedWrapperItemEntity>>())
                .compose(RxTransformers.<DataWraperEntity<FeedWrapperItemEntity>>applySchedulers());
    }


}

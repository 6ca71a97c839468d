/*
 * Shows the signed-in user's live sessions, either those they signed up for (mode 0) or those they
 * published (mode 1), chosen by the BUNDLE_DATA argument. onCreate picks the endpoint, and
 * onCreateView builds a reused pull-to-refresh list with a LiveAdapter for that mode.
 * onViewCreated hands the request parameters to PageDataLoader2, which loads into that adapter and
 * view.
 */
package net.milalio.milalio.businese.mine.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.businese.mine.adapter.LiveAdapter;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.common.PageDataLoader2;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView;

/**
 * 我的报名/发起直播
 */

public class MyLiveApplyFragment extends BaseFragment {

    private LiveAdapter adapter;
    private PullRefreshRecyclerView recyclerView;
    private PageDataLoader2<FeedWrapperItemEntity> listLoader;
    private int type = 0;//0我报名的，1我发起的
    private String requestUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without BUNDLE_DATA the mode is 2, which matches neither branch and leaves requestUrl
        // null.
        type = getArguments().getInt("BUNDLE_DATA", 2);
        if (type == 0) {
            requestUrl = UserApi.liveSignupListUrl;
        } else if (type == 1) {
            requestUrl = UserApi.livePublishListUrl;
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept across view recreation; the adapter is still rebuilt each time so it picks up the
        // current mode.
        if (recyclerView == null) {
            recyclerView = new PullRefreshRecyclerView(inflater.getContext());
        }
        recyclerView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.font_color_f5f5f5));
        adapter = new LiveAdapter(getActivity(), type);
        recyclerView.setRecyclerViewAdapter(adapter);
        // A zero change duration makes updated rows redraw immediately instead of cross-fading.
        recyclerView.getRecyclerView().getItemAnimator()
                .setChangeDuration(0);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadList();
    }

    private void loadList() {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The list is always for the signed-in user, starting at item 0 with 15 per request.
        params.put("userId", String.valueOf(AccountUtil.getUserId()));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        listLoader = new PageDataLoader2<>(this, requestUrl, params, FeedWrapperItemEntity.class,
                adapter, recyclerView);
        // Both modes share the same empty-state view.
        listLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_APPLY_LIVE);
        listLoader.load();
    }
}

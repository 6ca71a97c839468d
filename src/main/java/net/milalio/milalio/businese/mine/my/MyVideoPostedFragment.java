/*
 * Lists the videos posted by the logged-in user in a pull-to-refresh recycler view. The view is
 * created once and reused across onCreateView calls, while a new adapter is attached each time.
 * After the view exists, a paged loader is set up with the common request parameters plus the user
 * id, starting at offset 0 with 15 items per page. The loader fills the adapter and shows its own
 * empty view when the user has posted nothing.
 */
package net.milalio.milalio.businese.mine.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.businese.mine.adapter.VideoAdapter;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.common.SelectablePageDataLoader;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class MyVideoPostedFragment extends BaseFragment {
    private PullRefreshRecyclerView2 recyclerView;
    private VideoAdapter videoAdapter;
    private SelectablePageDataLoader<FeedWrapperItemEntity> videoLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (recyclerView == null) {
            recyclerView = new PullRefreshRecyclerView2(getContext());
        }
        videoAdapter = new VideoAdapter(R.layout.item_my_video, new ArrayList<FeedWrapperItemEntity>());
        recyclerView.setAdapter(videoAdapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, once onCreateView has set recyclerView and videoAdapter, because
        // the loader is built with both.
        loadPostedVideos();
    }

    private void loadPostedVideos() {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        // The user id comes from the current account, so only the logged-in user's videos are
        // requested.
        params.put("userId", String.valueOf(AccountUtil.getUserId()));
        videoLoader = new SelectablePageDataLoader<FeedWrapperItemEntity>(this, UserApi.userVideoListUrl, params, FeedWrapperItemEntity.class, videoAdapter, recyclerView);
        videoLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_COLLECT_VIDEO_EMPTY2);
        videoLoader.load();
    }
}

/*
 * Shows the signed-in user's posts, either published (mode 0) or followed (mode 1), chosen by the
 * BUNDLE_DATA argument. The list is paged by a SelectablePageDataLoader into a FeedWrapperAdapter
 * on a reused pull-to-refresh view. The fragment registers with EventBus in onCreateView, and a
 * DEL_QUESTION_OR_NEWS message refreshes the list through the loader created in onViewCreated.
 */
package net.milalio.milalio.businese.mine.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.SelectablePageDataLoader;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

/**
 * 我的帖子
 */

public class MyPostItemFragment extends BaseStatisticAdapterFragment {

    private FeedWrapperAdapter adapter;
    private PullRefreshRecyclerView2 recyclerView;
    private SelectablePageDataLoader<FeedWrapperItemEntity> listLoader;
    private int type = 0;//0已发布的帖子，1收藏的帖子
    private String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without BUNDLE_DATA the mode is 2, which matches neither branch and leaves url null.
        type = getArguments().getInt("BUNDLE_DATA", 2);
        if (type == 0) {
            url = UserApi.questionListUrl;
        } else if (type == 1) {
            url = UserApi.followedQuestionListUrl;
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);
        if (recyclerView == null) {
            recyclerView = new PullRefreshRecyclerView2(getContext());
        }
        // The adapter is rebuilt with the mode on each view creation, while the list view itself
        // is reused.
        adapter = new FeedWrapperAdapter(R.layout.item_my_cases, new ArrayList<FeedWrapperItemEntity>(), type);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Relies on listLoader, which onViewCreated assigns, and is skipped once the hosting
        // activity is destroyed.
        if (msg.getType() == EventMsg.DEL_QUESTION_OR_NEWS && !isActDestroyed()) {
            listLoader.refresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // Both modes query the signed-in user, starting at item 0 with 15 per request.
        params.put("targetUserId", String.valueOf(AccountUtil.getUserId()));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        listLoader = new SelectablePageDataLoader<>(this, url, params, FeedWrapperItemEntity.class,
                adapter, recyclerView);
        // Published posts use the signed-in empty state; every other mode uses the plain no-posts
        // one.
        if (type == 0) {
            listLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_POST_EMPTY_SIGNED);
        } else {
            listLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_POST_EMPTY);
        }
        listLoader.load();
    }
}

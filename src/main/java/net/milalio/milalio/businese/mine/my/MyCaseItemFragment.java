/*
 * Shows one paged list of cases for the signed-in user, choosing the endpoint from the int
 * argument stored under BUNDLE_DATA. onCreate picks the URL, onCreateView inflates the
 * pull-to-refresh list and builds a MyCaseAdapter for that list type, and onViewCreated creates
 * the page loader and starts it. A user callback on the loader turns the backgrounds white when a
 * successful page holds no items. A DEL_CASE event on the event bus makes the loader refresh, and
 * bus registration lasts from onCreateView to onDestroyView.
 */
package net.milalio.milalio.businese.mine.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.businese.mine.adapter.MyCaseAdapter;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.SelectablePageDataLoader;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

/**
 * 病例列表，按 listType 请求不同接口
 */

public class MyCaseItemFragment extends BaseStatisticAdapterFragment {

    private int listType=0;//0:我的病例，1:订阅的病例
    private String apiUrl;
    private PullRefreshRecyclerView2 refreshView;
    private MyCaseAdapter adapter;
    private SelectablePageDataLoader<FeedWrapperItemEntity> listLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //从Bundle数据中获取listType

        listType = getArguments().getInt("BUNDLE_DATA", 2);

        // An absent argument defaults to 2, which matches neither branch and leaves apiUrl null,
        // so the loader is then built with a null URL.
        if (listType == 0) {
            apiUrl = ApiConfig.userCasesUrl;
        }else if(listType==1){
            apiUrl = UserApi.followedCasemListUrl;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);
        // Inflated without a parent, so the container plays no part in the root's layout params
        // here.
        View view = inflater.inflate(R.layout.view_pull_refresh_recyclerview2, null);
        refreshView = (PullRefreshRecyclerView2) view.findViewById(R.id.pull_refresh_recyclerView);
        // The adapter is told which of the two lists it shows.
        adapter=new MyCaseAdapter(R.layout.item_my_cases,new ArrayList<FeedWrapperItemEntity>(),listType);

        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        refreshView.getRecyclerView().setLayoutManager(manager);
        refreshView.setAdapter(adapter);
        refreshView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.font_color_f5f5f5));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists because the loader needs the refreshView and adapter
        // created in onCreateView.
        loadCases();
    }

    private void loadCases() {
        // First page for the current user: offset 0, 10 items, with targetUserId taken from the
        // account.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("targetUserId", String.valueOf(AccountUtil.getUserId()));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(10));
        listLoader = new SelectablePageDataLoader<>(this, apiUrl, params, FeedWrapperItemEntity.class, adapter, refreshView);
        if (listType == 0) {
            listLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_POST_EMPTY);
        }else {
            listLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_POST_EMPTY);
        }
        listLoader.load();
        listLoader.setUserCallback(new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BaseListEntity) response);
            }

            // Only a successful response is checked. The backgrounds change when the response has
            // a null data object, a null list or zero items while the loader still reports more
            // pages. Then both the content frame and the loading view turn white, replacing the
            // grey set in onCreateView.
            public void handleResponse(BaseListEntity response) {
                if (response.isSuccess()) {
                    //列表为空时，内容区背景改为白色
                    if (listLoader.hasMorePages() && (response.getData() == null || response.getData().getList() == null || response.getData().getList().size() == 0)) {
                        // Looks up the content frame in the fragment's current view on each
                        // response instead of caching it.
                        FrameLayout frameLayout=(FrameLayout) getView().findViewById(R.id.fl_content);
                        frameLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        refreshView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Reloads this list when a case-deletion event arrives.
        if (eventMsg.getType()== EventMsg.DEL_CASE) {
            listLoader.refresh();
        }
    }

}

/*
 * Lists the news items of one channel whose id arrives as BUNDLE_ID in the fragment arguments.
 * Each time the view is created, a fresh adapter and a NewsChannelLoader are built for the first
 * 15 items and loading starts right away. The adapter is registered in onCreateView and
 * unregistered in onDestroyView.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.NewsEntity;
import net.milalio.milalio.home.adapter.NewsListAdapter;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.RefreshView;

public class NewsChannelFragment extends BaseStatisticFragment {

    /**
     * 列表展示的容器
     */
    private RefreshView refreshView;

    /**
     * 列表适配器
     */
    private NewsListAdapter newsAdapter;

    /**
     * 查看特刊消息的请求对象
     */
    private ListLoader<FeedBaseEntity> newsRequest;

    /**
     * 当前加载的特刊Id
     */
    private int channelId;

    @Override
    public String getStatisticName() {
        return "NewsChannelFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read in onCreate so it is set before onCreateView calls loadNews.
        channelId = getArguments().getInt("BUNDLE_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshView = (RefreshView) inflater.inflate(R.layout.common_refreshview, null);
        newsAdapter = new NewsListAdapter(getContext());
        // This registration is paired with the unregister call in onDestroyView, so each created
        // view registers exactly once.
        newsAdapter.register();
        refreshView.getListView().setAdapter(newsAdapter);

        // The spinner is started before the request so the list shows loading until results
        // arrive.
        refreshView.startRefreshing();
        loadNews();
        return refreshView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        newsAdapter.unregister();
    }

    private void loadNews() {
        HashMap<String, String> params = CommonParams.getInstance().createParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        params.put("channelId", String.valueOf(channelId));
        // A new loader replaces the old one on every view creation. It requests start 0, limit 15
        // and this channel's id.
        newsRequest = new NewsChannelLoader(this,
                this, ApiUrls.NEWS_CHANNEL_NEWS_LIST,
                params,
                NewsEntity.class, newsAdapter, refreshView);
        // An empty result shows the default empty view.
        newsRequest.setEmptyViewType(LoadingView.EmptyViewType.DEFAULT_EMPTY);
        newsRequest.load();
    }

}

/*
 * Shows the news tab: a list of news items under a header that holds a channel ColumnLayout and a
 * banner kept hidden. onCreateView builds the views, shows the loading state and posts a
 * DelayedChannelRunnable for 900 ms later. loadNews creates a new loader, registers the NEWS
 * refresh callback and requests the channel list. In onResume, a sticky NoticeEventMsg that
 * announces a channel add, delete or change is removed and handled, which leads to loadNews.
 * Banner scrolling follows the fragment's user visibility.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.HomeRefreshManager;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.NewsChannelEntity;
import net.milalio.milalio.entity.NewsEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.eventbus.NoticeEventMsg;
import net.milalio.milalio.home.adapter.NewsListAdapter;
import net.milalio.milalio.view.Banner;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.ColumnLayout;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;

/**
 * 首页新闻
 */
public class HomeNewsFragment extends BaseStatisticAdapterFragment {

    private RefreshView refreshView;
    private NewsListAdapter newsAdapter;
    private ListLoader<FeedBaseEntity> newsLoader;

    Banner banner;

    /**
     * 频道布局
     */
    ColumnLayout channelLayout;

    /**
     * 加载新闻数据
     */
    final void loadNews() {
        // Only a page size of 15 is added, with no "start" value, unlike the channel request
        // below.
        HashMap<String, String> param = CommonParams.getInstance().getParams();
        param.put("limit", String.valueOf(15));
        // Each call replaces newsLoader with a new loader and attaches a NewsLoadListener that
        // holds this fragment.
        newsLoader = new NewsFeedLoader(HomeNewsFragment.this, this, ApiUrls.NEWS_LIST, param, NewsEntity.class, newsAdapter, refreshView);
        newsLoader.setLoadListener(new NewsLoadListener(HomeNewsFragment.this));
        newsLoader.setEmptyViewType(LoadingView.EmptyViewType.DEFAULT_EMPTY);
        newsLoader.load();
        // Every news load also re-registers the refresh callback and re-runs the channel request,
        // so a channel change notice refreshes both the items and the channels.
        registerNewsRefresh();
        loadChannels();
    }

    /**
     * 控制轮播图轮播
     */
    private void setBannerScrolling(boolean visible) {
        // Both branches skip the call while banner is null.
        if (visible) { //显示就滚动轮播
            if (banner != null) {
                banner.startScroll();
            }
        } else { //隐藏了，就暂停
            if (banner != null) {
                banner.pauseScroll();
            }
        }
    }

    /**
     * 这里用
     * -1 表示默认频道
     */
    final NewsChannelEntity createDefaultChannel() {
        NewsChannelEntity defChannel = new NewsChannelEntity();
        // Only the id is set; every other field keeps its default.
        defChannel.setId(-1);
        return defChannel;
    }

    final void refreshChannelNews() {
        // With zero channels in the layout nothing happens, and no refresh is started.
        if (channelLayout.getCount() > 0) {
            refreshView.startRefresh();
        }
    }

    private ListRequest channelLoader;

    /**
     * 加载新闻分类
     */
    final void loadChannels() {
        // The request is built once, with a first page of 15 from offset 0. Later calls execute
        // that same request again.
        if (channelLoader == null) {
            HashMap<String, String> param = CommonParams.getInstance().getParams();
            param.put("start", String.valueOf(0));
            param.put("limit", String.valueOf(15));
            channelLoader = new ListRequest(ApiUrls.NEWS_CHANNEL_LIST, param, NewsChannelEntity.class, new ChannelRequestCallback(HomeNewsFragment.this));
        }
        channelLoader.execute();
    }


    final void registerNewsRefresh() {
        HomeRefreshManager.register(HomeRefreshManager.HomeTab.NEWS, new NewsRefreshCallback(this));
    }

    @Override
    public String getStatisticName() {
        return "HomeItemFragment_news";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        refreshView = (RefreshView) inflater.inflate(R.layout.common_refreshview, null);
        newsAdapter = new NewsListAdapter(getContext());
        newsAdapter.init();

        MListViewCustomer listView = refreshView.getListView();
        View newsHeaderView = inflater.inflate(R.layout.news_header_columnlayout, null);
        channelLayout = (ColumnLayout) newsHeaderView.findViewById(R.id.hub_recommend_layout);
        banner = (Banner) newsHeaderView.findViewById(R.id.banner);
        // Hidden from creation. Scrolling calls from setBannerScrolling still reach it.
        banner.setVisibility(View.GONE);
        channelLayout.setViewBinder(new ChannelViewBinder(HomeNewsFragment.this));
        channelLayout.setOnItemClick(new ChannelItemClickListener(HomeNewsFragment.this));
        // The single header holds both the channels and the banner, and it is added before
        // setAdapter.
        listView.addHeaderView(newsHeaderView);
        listView.setAdapter(newsAdapter);

        long duration = 300;
        // 300 ms times 3 gives a 900 ms delay before the runnable runs.
        refreshView.postDelayed(new DelayedChannelRunnable(this), duration * 3);
        // The loading state is shown at once, while the delayed runnable is still pending.
        refreshView.showLoading();
        return refreshView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        newsAdapter.release();
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Acts only while the news page (index 3) is current and newsLoader exists. It stays null
        // until loadNews has run at least once.
        if (eventMsg.getType() == EventMsg.DCLICK_TAB_HOME
                && 3 == HomeMainFragment.currentTab && newsLoader != null) {
            refreshView.getRefreshlayout().setRefreshing(true);
            refreshView.getListView().setSelection(0);
            newsLoader.load();
        }
    }

    public void onEventMainThread(NoticeEventMsg eventMsg) {
        if (null != eventMsg) {
            // Only the three channel notice types rebuild the list. Any other type is ignored.
            if (NoticeEventMsg.NoticeType.ADD_NEWS_CHANNEL.equals(eventMsg.type) ||
                    NoticeEventMsg.NoticeType.DEL_NEWS_CHANNEL.equals(eventMsg.type) ||
                    NoticeEventMsg.NoticeType.CHANGE_NEWS_CHNNEL.equals(eventMsg.type)) {
                loadNews();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing the sticky event both fetches it and clears it, so each notice is handled once
        // even across several resumes.
        NoticeEventMsg eventMsg = EventBus.getDefault().removeStickyEvent(NoticeEventMsg.class);
        if (null != eventMsg) {
            onEventMainThread(eventMsg);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            Analytics.onPageVisible(getClass());
        }
        // Starts or pauses the banner on every visibility change.
        setBannerScrolling(isVisibleToUser);
    }

}

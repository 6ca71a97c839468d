/*
 * Builds the first home tab, a pull-to-refresh list of FEED_TYPE_ALL feed items. The list header
 * stacks a banner, a HomeDynamicView and an AsyncHeaderView. onCreateView creates the adapter and
 * headers, then starts the feed load and the banner request. The loader it creates is kept in
 * feedLoader and reused by the bus handlers, which scroll to the top and reload when certain event
 * types arrive. Each visibility change is reported to Analytics when visible and handed, 500 ms
 * later, to a VisibilityRunnable that holds this fragment and the new flag.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heaven7.core.util.MainWorker;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.HomeRefreshManager;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.eventbus.NoticeEventMsg;
import net.milalio.milalio.utils.EventBusUtils2;
import net.milalio.milalio.view.AsyncHeaderView;
import net.milalio.milalio.view.Banner;
import net.milalio.milalio.view.HomeDynamicView;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;

/**
 * 首页-》动态主界面
 */
public class HomeDynamicFragment extends BaseStatisticAdapterFragment {

    private RefreshView refreshView;
    private FeedListAdapter adapter;
    private ListLoader<FeedBaseEntity> feedLoader;
    /**
     * Banner
     */
    Banner banner;

    HomeDynamicView dynamicView;

    //异步Header
    private AsyncHeaderView asyncHeader;


    /**
     * 加载动态数据
     */
    private void loadFeed() {
        // Starts from the common request parameters and adds the feed type plus a first page: 15
        // items from offset 0.
        HashMap<String, String> param = CommonParams.getInstance().getParams();
        param.put("type", FeedBaseEntity.TYPE.FEED_TYPE_ALL.getValue());
        param.put("start", String.valueOf(0));
        param.put("limit", String.valueOf(15));
        // Each call builds a new loader that replaces any earlier one. It is bound to adapter and
        // refreshView, so both must already exist; onCreateView calls this only after creating
        // them.
        feedLoader = new DynamicFeedLoader(HomeDynamicFragment.this, this, ApiUrls.FEED_LIST, param, FeedWrapperItemEntity.class, adapter, refreshView);
        feedLoader.setEmptyViewType(LoadingView.EmptyViewType.HOME_RESULT_EMPTY);
        feedLoader.load();
        // The HOME tab refresh callback is registered after the first load starts, and again on
        // every call of this method.
        registerHomeRefresh();
    }

    /**
     * 控制轮播图轮播
     */
    final void setBannerScrolling(boolean visible) {
        // Both branches skip the call while banner is null, so a visibility change that arrives
        // before onCreateView does nothing.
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

    private void loadBanners() {
        // Banner data is requested separately from the feed, through a callback that holds this
        // fragment.
        EventBusUtils2.requestHome(new HomeEventCallback(this));
    }


    @Override
    public String getStatisticName() {
        // Same name that HomeMainFragment passes to FragmentTitleTabs for the first page.
        return "HomeItemFragment_dynamic";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so the handlers below run only while the
        // view exists.
        EventBus.getDefault().register(this);
        refreshView = (RefreshView) inflater.inflate(R.layout.common_refreshview, null);
        adapter = new FeedListAdapter(inflater.getContext());
        adapter.init();

        MListViewCustomer listView = refreshView.getListView();
        //加入Banner
        View bannerView = inflater.inflate(R.layout.banner, null);
        banner = (Banner) bannerView;
        // Starts hidden but still takes the first header slot.
        banner.setBannerVisible(false);
        // All three headers are added before setAdapter, as older ListView versions require. Their
        // order here is their order on screen.
        listView.addHeaderView(banner);
        //加入dynamicView
        dynamicView = new HomeDynamicView(getActivity());
        // The video tab passes 1 to the same view; this tab uses 0.
        dynamicView.setFrom(0);
        listView.addHeaderView(dynamicView);
        //加入异步Header
        asyncHeader=new AsyncHeaderView(getContext(),1,0);
        listView.addHeaderView(asyncHeader);
        listView.setAdapter(adapter);
        // The feed load runs before the banner request, and both run on every view creation.
        loadFeed();
        loadBanners();
        return refreshView;
    }

    final void registerHomeRefresh() {
        HomeRefreshManager.register(HomeRefreshManager.HomeTab.HOME, new HomeRefreshCallback(HomeDynamicFragment.this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Dispatches on the numeric type. 701 acts only while HomeMainFragment.currentTab is 0.
        // 706 always refreshes. 1301 only scrolls to the top. 1307 refreshes only the async
        // header. 307, 308 and 309 refresh using reload().
        int eventType = eventMsg.getType();
        if (eventType == 701) {
            if (HomeMainFragment.currentTab == 0) {
                // Shows the refresh spinner and jumps to the first row before loading, so the new
                // first page is what the user sees.
                refreshView.getRefreshlayout().setRefreshing(true);
                refreshView.getListView().setSelection(0);
                feedLoader.load();
            }
        } else if (eventType == 706) {
            refreshView.getRefreshlayout().setRefreshing(true);
            refreshView.getListView().setSelection(0);
            feedLoader.load();
        } else if (eventType == 1301) {
            refreshView.getListView().setSelection(0);
        } else if (eventType == 1307) {
            asyncHeader.refresh();
        } else if (eventType == 307 || eventType == 308 || eventType == 309) {
            refreshView.getRefreshlayout().setRefreshing(true);
            refreshView.getListView().setSelection(0);
            // This branch calls reload() where the other refresh branches call load().
            feedLoader.reload();
        }
    }

    @Subscribe
    public void onEventMainThread(NoticeEventMsg eventMsg) {
        // A topic subscribe or unsubscribe notice restarts the feed from the top, the same way the
        // 706 branch does.
        if (eventMsg.type.equals(NoticeEventMsg.NoticeType.SUBSCRIBLE_TOPIC) ||
                eventMsg.type.equals(NoticeEventMsg.NoticeType.UNSUBSCRIBLE_TOPIC)) {
            refreshView.getRefreshlayout().setRefreshing(true);
            refreshView.getListView().setSelection(0);
            feedLoader.load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Analytics is told only when the page becomes visible. Hiding it reports nothing.
            Analytics.onPageVisible(getClass());
        }
        // Each change, visible or not, posts its own runnable after a 500 ms delay.
        MainWorker.postDelay(500L, new VisibilityRunnable(this, isVisibleToUser));
    }
}

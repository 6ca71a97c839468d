/*
 * Shows the video tab: a FEED_TYPE_VIDEO feed under a header that holds a hidden banner and a
 * HomeDynamicView set to 1. onCreateView finds the header views and calls initView. initView
 * registers for events, attaches the header and adapter, shows loading and registers a VIDEO
 * refresh callback. refreshVideos requests banner data through EventBusUtils2 and then builds and
 * starts videoLoader. That field is assigned only in loadVideos, which is reached through
 * refreshVideos.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.HomeRefreshManager;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.entity.BannerEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.EventBusUtils2;
import net.milalio.milalio.view.Banner;
import net.milalio.milalio.view.HomeDynamicView;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.RefreshView;

public class HomeVideoFragment extends BaseStatisticAdapterFragment {

    RefreshView refreshView;

    private View headerView;

    Banner banner;//视频轮播

    HomeDynamicView dynamicView; //动态

    private FeedListAdapter adapter;

    private void initView() {
        // Registered through EventBusUtils and unregistered the same way in onDestroyView.
        EventBusUtils.register(this);
        banner.setVisibility(View.GONE);
        // The header is added before setAdapter.
        refreshView.getListView().addHeaderView(headerView);
        adapter = new FeedListAdapter(getContext());
        adapter.init();
        refreshView.getListView().setAdapter(adapter);
        // The retry listener holds this fragment, so a retry can reach its methods.
        refreshView.getLoadingView().setRetryListener(new VideoRetryListener(HomeVideoFragment.this));
        refreshView.showLoading();
        // Runs last, after the adapter is set and the loading state is shown.
        loadVideoBanners();
    }

    /**
     * 控制轮播图轮播状态
     */
    private void setBannerScrolling(boolean visible) {
        // The null check wraps both branches, so nothing happens before onCreateView assigns
        // banner.
        if (banner != null) { //显示就滚动轮播
            if (visible) {
                banner.startScroll();
            } else { //隐藏了，就暂停
                banner.pauseScroll();
            }
        }
    }


    List<BannerEntity> banners;

    final void loadVideoBanners(){
        // Only registers the VIDEO refresh callback; no request is sent here.
        HomeRefreshManager.register(HomeRefreshManager.HomeTab.VIDEO, new VideoRefreshCallback(this));
    }

    final void refreshVideos() {
        // The banner request is sent before the feed load starts.
        EventBusUtils2.requestVideo(new VideoEventCallback(this));
        loadVideos();
    }

    private ListLoader<FeedBaseEntity> videoLoader;

    private void loadVideos() {
        HashMap<String, String> param = CommonParams.getInstance().getParams();
        // Requests video-type feed items, first page of 15 from offset 0.
        param.put("type", FeedBaseEntity.TYPE.FEED_TYPE_VIDEO.getValue());
        param.put("start", String.valueOf(0));
        param.put("limit", String.valueOf(15));
        // Each call replaces videoLoader with a new one bound to the current adapter and
        // refreshView.
        videoLoader = new VideoFeedLoader(HomeVideoFragment.this, this, ApiUrls.FEED_LIST, param, FeedWrapperItemEntity.class, adapter, refreshView);
        videoLoader.setEmptyViewType(LoadingView.EmptyViewType.HOME_RESULT_EMPTY);
        videoLoader.setLoadListener(new VideoLoadListener(HomeVideoFragment.this));
        videoLoader.load();
    }


    @Override
    public String getStatisticName() {
        return "HomeItemFragment_video";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshView = (RefreshView) inflater.inflate(R.layout.common_refreshview, null);
        headerView = inflater.inflate(R.layout.view_home_video_header, null);
        banner = (Banner) headerView.findViewById(R.id.banner);
        dynamicView = (HomeDynamicView) headerView.findViewById(R.id.view_home_dynamic);
        // The dynamic tab passes 0 to the same view type.
        dynamicView.setFrom(1);
        initView();
        return refreshView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
        adapter.release();
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        if (null != eventMsg) {
            // 706 refreshes regardless of the current tab. DCLICK_TAB_HOME refreshes only while
            // the video page (index 2) is current.
            if (706 == eventMsg.getType()) {
                refreshView.getRefreshlayout().setRefreshing(true);
                refreshView.getListView().setSelection(0);
                videoLoader.load();
            } else if (EventMsg.DCLICK_TAB_HOME == eventMsg.getType() && 2 == HomeMainFragment.currentTab) {
                refreshView.getRefreshlayout().setRefreshing(true);
                refreshView.getListView().setSelection(0);
                videoLoader.load();
            }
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
            Analytics.onPageVisible(getClass());
        }
        // Starts or pauses the banner on every visibility change.
        setBannerScrolling(isVisibleToUser);
    }
}

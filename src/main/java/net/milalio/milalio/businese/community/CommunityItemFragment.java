/*
 * Shows one paged community feed list in a pull-to-refresh recycler. onCreateView builds the
 * adapter, sticky delegate, exposure binding and a PullRefreshHelper. onViewCreated reads the
 * arguments and starts the helper, which calls createLoader to fetch pages from CommunityFeedApi
 * by list type and bundle id. FeedWrapperDataSource maps each page to WrapSelectedItem through
 * WRAPPER_CONVERTER. A user-type change marks the list stale, and the next onResume recreates the
 * loader. onDestroyView cancels any load in progress.
 */
package net.milalio.milalio.businese.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heaven7.adapter.QuickRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.api.CommunityFeedApi;
import net.milalio.milalio.businese.home.adapter.HomeSelectedAdapter;
import net.milalio.milalio.businese.home.extra.BaseListPresenter;
import net.milalio.milalio.businese.home.extra.FeedWrapperDataSource;
import net.milalio.milalio.businese.home.extra.HighLightItemHandler;
import net.milalio.milalio.businese.home.extra.HomeSelectUtil;
import net.milalio.milalio.businese.home.extra.PullRefreshHelper;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.common.page.StickyDelegateProvider;
import net.milalio.milalio.common.track.exposure.ExposureHelper;
import net.milalio.milalio.common.track.exposure.ExposureTrigger;
import net.milalio.milalio.common.track.exposure.ExposureTriggerHolder;
import net.milalio.milalio.common.userpermission.UserPermissionManager;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.WrapSelectedItem;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.view.StickyNavigationLayout;

/**
 * The item fragment of community.
 */

public class CommunityItemFragment extends BaseStatisticFragment implements PullRefreshHelper.LoaderFactory<WrapSelectedItem>
        , StickyDelegateProvider, ExposureTriggerHolder {

    /**
     * Kept when the view is recreated, because onCreateView builds it only when it is still null.
     */
    private PullRefreshRecyclerView2 recyclerView;
    /**
     * 1 labels the adapter's tab action as latest and 2 as hot; other values leave it unset.
     */
    private int listType;
    /**
     * Set by permissionListener and cleared by the first onResume that follows.
     */
    private boolean needsRefresh;
    private HomeSelectedAdapter adapter;
    private int bundleId;
    private StickyNavigationLayout.RecyclerViewStickyDelegate stickyDelegate;

    /**
     * Stateless and static, so one converter serves every instance.
     */
    private static final BaseListPresenter.DataMapper<FeedWrapperItemEntity, WrapSelectedItem> WRAPPER_CONVERTER =
            new BaseListPresenter.DataMapper<FeedWrapperItemEntity, WrapSelectedItem>() {
        @Override
        public List<WrapSelectedItem> mapItems(List<FeedWrapperItemEntity> items) {
            return HomeSelectUtil.convertFeedList(items, HomeSelectUtil.defaultStrategy);
        }
    };
    private ExposureTrigger trackInfo;
    private final UserPermissionManager.PermissionChangeListener permissionListener = new UserPermissionManager.PermissionChangeAdapter(){
        @Override
        public void onUserTypeChanged(UserPermissionManager permissionManager, int oldType, int newType) {
            // Only flags the change; the reload waits for onResume.
            needsRefresh = true;
        }
    };
    private PullRefreshHelper<WrapSelectedItem> pagingHelper;
    /**
     * Read from the "extra" argument; when true, each response triggers an exposure check.
     */
    private boolean trackOnResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (recyclerView == null) {
            recyclerView = new PullRefreshRecyclerView2(inflater.getContext());
        }
        // The adapter and paging helper are rebuilt on every view creation, even when the recycler
        // is reused.
        adapter = new HomeSelectedAdapter(new ArrayList<WrapSelectedItem>(), getCountDownManager());
        adapter.setHighLightItemHandler(new FeedItemFilter());
        recyclerView.setAdapter(adapter);
        stickyDelegate = new StickyNavigationLayout.RecyclerViewStickyDelegate(
                recyclerView.getRecyclerView());
        // This fragment is the trigger holder, so the exposure code stores and reads its trigger
        // through setTrigger and getTrigger.
        ExposureHelper.bindExposureDefault(recyclerView.getRecyclerView(), adapter, this);
        // Passing this makes the helper call back createLoader whenever it needs a loader.
        pagingHelper = new PullRefreshHelper<>(recyclerView, adapter, this);
        return recyclerView;
    }

    @Override
    public StickyNavigationLayout.IStickyDelegate getStickyDelegate() {
        return stickyDelegate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // Arguments must have been set before the view is created, because getArguments() is read
        // without a null check.
        trackOnResponse = args.getBoolean("extra");
        // With no BUNDLE_DATA argument the list type defaults to 1, the latest tab.
        listType = args.getInt("BUNDLE_DATA", 1);
        bundleId = args.getInt("BUNDLE_ID");
        switch (listType){
            case 1:
                adapter.setTabAction("btn:/tab/latest");
                break;

            case 2:
                adapter.setTabAction("btn:/tab/hot");
                break;

            default:
                break;
        }
        // Runs after the list type and bundle id are read, since createLoader uses both.
        pagingHelper.start(true);
    }

    @Override
    public ExposureTrigger getTrigger() {
        return trackInfo;
    }

    @Override
    public void setTrigger(ExposureTrigger trigger) {
        this.trackInfo = trigger;
    }

    @Override
    public PageRequestLoader createLoader(PullRefreshHelper<WrapSelectedItem> helper,
                                          PullRefreshRecyclerView2 view,
                                          QuickRecycleViewAdapter<WrapSelectedItem> adapter) {
        FeedWrapperDataSource dataSource = new FeedWrapperDataSource(pagingHelper, WRAPPER_CONVERTER) {
            @Override
            protected boolean isDestroyed() {
                // Ties the data source's destroyed check to the fragment's isActDestroyed.
                return isActDestroyed();
            }

            @Override
            protected void showEmptyView(PullRefreshRecyclerView2 view) {
                // Uses the fragment's recycler field rather than the view parameter to show the
                // coming-soon empty state.
                recyclerView.showEmpty(LoadingView.EmptyViewType.CONTENT_COMINGSOON);
            }

            @Override
            public void onResponse(Object response) {
                // The base handling runs first, so the exposure check is posted after it has
                // processed the page.
                super.onResponse(response);
                if (trackOnResponse) {
                    ExposureHelper.postExposeCheck(recyclerView.getRecyclerView(), CommunityItemFragment.this,
                            "onResponse_CommunityItemFragment");
                }
            }
        };
        return CommunityFeedApi.getInstance().fetchFeedList(listType, bundleId, dataSource);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needsRefresh){
            // Cleared before the reload so one user-type change causes only one reload.
            needsRefresh = false;
            pagingHelper.createLoader();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending page load before the view is torn down.
        pagingHelper.cancelLoad();
        super.onDestroyView();
    }

    /**
     * Highlights items whose user id is nonzero and lets only items with particular label info be
     * selected, up to 4 at a time.
     */
    public static class FeedItemFilter extends HighLightItemHandler{
        @Override
        public boolean isItemSelected(int position, WrapSelectedItem item) {
            return item.getUserId() != 0;
        }

        @Override
        public boolean canSelect(int position, WrapSelectedItem item) {
            return item.getParticularLabelInfo() != null;
        }

        @Override
        public int getMaxSelectionCount() {
            return 4;
        }
    }
}

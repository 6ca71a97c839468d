/*
 * Builds the team home screen as a stack of vlayout sections in one VlayoutRecycleView, filled by
 * chained network requests while a shimmering skeleton covers the list. onCreate first adds a
 * case-library banner, then zips the user's groups with the recommended groups and appends their
 * header and list sections. Only when that succeeds does loadData zip the live feed with the video
 * tabs and append those sections. Every section is appended to the shared DelegateAdapter in
 * callback order, so the order on screen is fixed: banner, my groups, recommended, live, then each
 * video tab.
 */
package net.milalio.milalio.businese.team;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.heaven7.core.util.ViewHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.home.caselib.CaseLibFragment;
import net.milalio.milalio.businese.home.search.HomeSearchActivity;
import net.milalio.milalio.businese.team.adapter.HeaderAdapter;
import net.milalio.milalio.businese.team.adapter.SingleItemAdapter;
import net.milalio.milalio.businese.team.adapter.TeamCommunityDelegate;
import net.milalio.milalio.businese.team.adapter.TeamSectionDelegate;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.HeaderEntity;
import net.milalio.milalio.entity.NoticeEntity;
import net.milalio.milalio.entity.VideoMainTabEntity;
import net.milalio.milalio.entity.VideoTabEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.VlayoutRecycleView;

public class TeamHomeActivity extends NavigationActivity {


    @BindView(R.id.recycle_view)
    VlayoutRecycleView mRecycleView;

    /**
     * Case-library update count shown on the banner; it stays 0 until the disease-stats request
     * succeeds, so the banner first binds with a formatted zero.
     */
    private int updateCount;
    @BindView(R.id.swipeRefreshLayout)
    CustomSwipeToRefresh mSwipeRefreshLayout;
    /**
     * Placeholder bound over the refresh layout in onCreate; it is hidden only at the end of the
     * load chain, or when either zipped request fails.
     */
    SkeletonScreen skeletonScreen;
    /**
     * Holds every request subscription of the activity so onDestroy can cancel them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        mNavigationBar.setTitle(R.string.team);
        navigationBar.setRightIcon(R.mipmap.common_ic_search);
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.launchActivity(v.getContext(), HomeSearchActivity.class, null);
                setFrom("btn:/search-input");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_practice);
        ButterKnife.bind(this);
        onJump();
        // The skeleton is shown before any request starts, so the empty list is never visible
        // while loading.
        skeletonScreen = Skeleton.bind(mSwipeRefreshLayout)
                .load(R.layout.view_skeleton_groups)
                .color(R.color.white)
                .shimmer(true)
                .show();
        // Pull-to-refresh stays off; sections are only ever appended and never cleared, so the
        // screen loads once.
        mSwipeRefreshLayout.setEnabled(false);
        // Pads the list 16dp on the left and 10dp at the bottom, converted to pixels for the
        // device density.
        int pd = DensityUtils.dpToPx(16.0);
        mRecycleView.setPadding(pd, 0, 0, DensityUtils.dpToPx(10.0));

        // Added before any request, so this banner is always adapter index 0, which the stats
        // callback relies on when it refreshes it; its item is null because it binds only from
        // updateCount.
        mRecycleView.getDelegateAdapter().addAdapter(new SingleItemAdapter<Object>(R.layout.item_casem_lib_image) {
            @Override
            public void onBindItem(ViewHelper helper, int position, @Nullable Object item) {
                helper.setText(R.id.tv_update_count, CountFormatter.formatCount(updateCount))
                        .setRootOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityNavigator.startFragment(mContext, "", CaseLibFragment.class.getName(), new Bundle());
                                setFrom("btn:caseLibrary");
                            }
                        });
            }
        });
        // Fetches the case update count independently of the group requests; a failure only logs
        // and leaves the banner at its current count.
        mDisposables.add(ServiceManager.getHomepageService().getDiseaseStats()
                .compose(RxTransformers.<BaseEntity<NoticeEntity>>applySchedulers())
                .map(new ResponseFunction<NoticeEntity>())
                .subscribe(new Consumer<NoticeEntity>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull NoticeEntity noticeEntity) throws Exception {
                        updateCount = noticeEntity.getUpdateCasemCount();
                        // Rebinds only the banner at index 0, so the new count appears without
                        // rebinding the group sections.
                        mRecycleView.getDelegateAdapter().findAdapterByIndex(0).notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
        // Nothing is added until both group requests succeed; an error from either goes to the
        // error consumer, which hides the skeleton and never calls loadData.
        mDisposables.add(Observable.zip(ServiceManager.getHomepageService().getMyGroups()
                        .map(new ResponseFunction<DataWraperEntity<GroupDetail>>())
                        .compose(RxTransformers.<DataWraperEntity<GroupDetail>>applySchedulers()),
                ServiceManager.getHomepageService().getRecommendGroups()
                        .map(new ResponseFunction<DataWraperEntity<GroupDetail>>())
                        .compose(RxTransformers.<DataWraperEntity<GroupDetail>>applySchedulers()),
                new BiFunction<DataWraperEntity<GroupDetail>, DataWraperEntity<GroupDetail>, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull DataWraperEntity<GroupDetail> myGroupList, @io.reactivex.annotations.NonNull DataWraperEntity<GroupDetail> groupList) throws Exception {
                        // With no joined groups, neither the my-groups header nor its list is
                        // added, so the recommended section sits directly under the banner.
                        if (!myGroupList.getList().isEmpty()) {
                            // Type -1 makes HeaderAdapter open the full my-groups screen when this
                            // header's link is tapped.
                            mRecycleView.getDelegateAdapter().addAdapter(new HeaderAdapter(new HeaderEntity.Builder().title(getString(R.string.my_gourps))
                                    .desc(getString(R.string.circle_show_more_txt))
                                    .type(-1)
                                    .build()));
                            // show at most the first three groups
                            List listData = new ArrayList<>();
                            // Copies items in order and stops after index 2, so at most three
                            // groups are shown: five groups yield items 0, 1 and 2, and two groups
                            // yield both.
                            for (int i = 0; i < myGroupList.getList().size(); i++) {
                                listData.add(myGroupList.getList().get(i));
                                if (i == 2) {
                                    break;
                                }
                            }
                            mRecycleView.getDelegateAdapter().addAdapter(new TeamCommunityDelegate(listData, mContext));
                        }
                        if (!groupList.getList().isEmpty()) {
                            // Type -2 sends a header tap to the all-groups screen and is also
                            // passed to the section adapter as its section type.
                            mRecycleView.getDelegateAdapter().addAdapter(new HeaderAdapter(new HeaderEntity.Builder().title(getString(R.string.recommend_teams))
                                    .desc(getString(R.string.see_all))
                                    .type(-2)
                                    .build()));
                            mRecycleView.getDelegateAdapter().addAdapter(new TeamSectionDelegate(mContext, groupList, -2));

                        }
                        return true;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                        // Starting the video requests only here keeps the live and tab sections
                        // below the group sections, since both append to the same adapter.
                        loadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        skeletonScreen.hide();
                        // Only ApiException messages are shown to the user as a toast; other
                        // failures are just logged.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(mContext, throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding requests before teardown so no callback adds adapters or hides the
        // skeleton on a destroyed screen.
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("Group");
    }

    /**
     * Loads the live feed and the video category tabs together and appends their sections after
     * the group sections; onCreate calls it once, after the group requests succeed.
     */
    public void loadData() {
        mDisposables.add(Observable.zip(ServiceManager.getHomepageService().getVideoFeeds("0", 100).map(new ResponseFunction<DataWraperEntity<FeedWrapperItemEntity>>()).compose(RxTransformers.<DataWraperEntity<FeedWrapperItemEntity>>applySchedulers()),
                ServiceManager.getHomepageService().getVideoMainTab().map(new ResponseFunction<VideoMainTabEntity>()).compose(RxTransformers.<VideoMainTabEntity>applySchedulers()), new BiFunction<DataWraperEntity<FeedWrapperItemEntity>, VideoMainTabEntity, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull DataWraperEntity<FeedWrapperItemEntity> updateWrapperListEntity, @io.reactivex.annotations.NonNull VideoMainTabEntity mainTabEntity) throws Exception {
                        // An empty live feed leaves out both its header and its list; the header
                        // shows the new-item count and flags it as new only when that count is
                        // above zero.
                        if (!updateWrapperListEntity.getList().isEmpty()) {
                            String desc = getString(R.string.update, updateWrapperListEntity.getNewAddCounts());
                            // Type -3 marks the live header; HeaderAdapter maps it to the video
                            // category screen in live mode.
                            mRecycleView.getDelegateAdapter().addAdapter(new HeaderAdapter(new HeaderEntity.Builder().title(getString(R.string.live))
                                    .desc(desc)
                                    .hasNew(updateWrapperListEntity.getNewAddCounts()>0)
                                    .type(-3)
                                    .build()));
                            mRecycleView.getDelegateAdapter().addAdapter(new TeamSectionDelegate(mContext, updateWrapperListEntity, -3));

                        }
                        // Each tab adds a header and a section, in the order the tabs arrive, so
                        // three tabs add six adapters; the tab's category id doubles as the header
                        // type, which HeaderAdapter's default branch opens by id and name.
                        for (VideoTabEntity entity : mainTabEntity.getVideoTabEntities()) {
                            String desc = getString(R.string.update, entity.getNewAddCounts());
                            mRecycleView.getDelegateAdapter().addAdapter(new HeaderAdapter(new HeaderEntity.Builder().title(entity.getCategoryName())
                                    .desc(desc)
                                    .hasNew(entity.getNewAddCounts() > 0)
                                    .type(entity.getCategory())
                                    .build()));
                            // The tab list is wrapped in a DataWraperEntity so the same section
                            // adapter used for live and recommended groups can render it.
                            mRecycleView.getDelegateAdapter().addAdapter(new TeamSectionDelegate(mContext, new DataWraperEntity<>((ArrayList) entity.getTabListEntityList()), entity.getCategory()));
                        }
                        return true;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                                   // Hiding the skeleton only here keeps the placeholder up until
                                   // every section has been appended.
                                   skeletonScreen.hide();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                // On failure the skeleton is still hidden, leaving the banner and
                                // group sections already added visible.
                                skeletonScreen.hide();
                                if (throwable instanceof ApiException) {
                                    ToastUtils.showToast(mContext, throwable.getMessage());
                                }
                                throwable.printStackTrace();
                            }
                        }));
    }
}

/*
 * Home feed screen: a header of home data followed by a cursor-paged list of feed items, under a
 * collapsing app bar whose title and menu views cross-fade as it scrolls. loadHomeData fetches the
 * header, clears the adapter and on success chains into loadMore. loadMore pages feeds using the
 * startCursor and recentFeedsComplete values returned by the previous page. The reloading flag
 * ties the two together: it is set when a reload starts and cleared by the first loadMore, and
 * while it is set it blocks scroll-triggered paging and discards feed responses. Reloads come from
 * pull-to-refresh, retry, a double tap on the home tab, certification success and user-type
 * changes.
 */
package net.milalio.milalio.businese.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.functions.Consumer;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.NoticeManager;
import net.milalio.milalio.businese.home.view.HomeHeaderMenuView;
import net.milalio.milalio.businese.home.view.HomeHeaderTitleView;
import net.milalio.milalio.businese.medvoice.MedVoiceFloatView;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.common.userpermission.UserPermissionManager;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.MedHomeEntity;
import net.milalio.milalio.entity.NoticeEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.PullRefreshRecyclerView;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import net.milalio.milalio.widget.pullrefreshview.OnLoadMoreListener;

/**
 * 首页
 */
public class MedHomeFragment extends BaseFragment {


    @BindView(R.id.m_appbar_layout)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.m_recyclerview)
    PullRefreshRecyclerView mRecyclerview;
    @BindView(R.id.m_home_header)
    HomeHeaderMenuView mHomeMenuView;
    @BindView(R.id.m_home_title_view)
    HomeHeaderTitleView mHomeTitleView;
    @BindView(R.id.m_swipeRefreshLayout)
    CustomSwipeToRefresh mSwipeRefreshLayout;


    private HomeAdapter feedAdapter;
    /**
     * Paging cursor sent with each feed request; reset to "0" when a reload begins, then taken
     * from each response.
     */
    private String startCursor = "0";
    /**
     * Second paging value echoed back with each request, reset and updated alongside startCursor.
     */
    private String recentFeedsComplete = "0";
    /**
     * False after a page reports no more data; load-more events are then ignored until the next
     * reload resets it.
     */
    private boolean hasMore = true;
    /**
     * True from the start of loadHomeData until loadMore runs after the home data arrives. It
     * starts true so no feed page loads before the first home response.
     */
    private boolean reloading = true;


    /**
     * Latest app bar offset: 0 when fully expanded, negative as the bar collapses.
     */
    private int scrollOffset;
    /**
     * Measured once, on the title view's first pre-draw; the fade in onOffsetChanged divides by
     * it.
     */
    private float titleHeight;
    SkeletonScreen skeletonScreen;
    /**
     * Set by a double tap on the home tab and consumed when the app bar reports offset 0, which
     * then starts a reload.
     */
    private boolean scrollToTopPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBusUtils.register(this);
        onJump(getPageName());
        return view;
    }

    @Override
    protected boolean shouldCountPageInSelfLifecycle() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        // The skeleton placeholder stays until the first home response or error hides it.
        skeletonScreen = Skeleton.bind(mRecyclerview).load(R.layout.view_skeleton_home).color(R.color.white).shimmer(true).show();
        NoticeManager.INSTANCE.requestNotices();
        loadHomeData();
    }


    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getType()) {
            case EventMsg.DCLICK_TAB_HOME:
                LinearLayoutManager lm = (LinearLayoutManager) mRecyclerview.getRecyclerView().getLayoutManager();
                // Scrolling the list and expanding the bar only prepare the refresh; the reload
                // itself waits until onOffsetChanged sees offset 0.
                lm.scrollToPosition(0);
                mAppbarLayout.setExpanded(true);
                scrollToTopPending = true;
                break;
        }
    }

    @Override
    public String getPageName() {
        return "page:/interestHeadline";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMsgRecieved(EventMsg msg) {
        // Skips events after the host is destroyed, since loadHomeData touches views.
        if (isActDestroyed()) return;
        if (msg != null) {
            if (msg.getType() == EventMsg.CERTIFY_REQUEST_OK) {
                loadHomeData();
            }
        }
    }


    private void loadHomeData() {
        // Set first so that any feed response still in flight is dropped and load-more stays
        // blocked until this reload's home data arrives.
        reloading = true;
        ServiceManager.getHomepageService().getHomeData().map(new ResponseFunction<>())
                .compose(RxTransformers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<MedHomeEntity>() {
                               @Override
                               public void accept(MedHomeEntity medHomeEntity) throws Exception {
                                   handleHome(medHomeEntity);
                               }

                               private void handleHome(MedHomeEntity medHomeEntity) throws Exception {
                                   // Returns before touching views if the fragment is gone;
                                   // reloading then stays true.
                                   if (isActDestroyed() || isDetached()) return;
                                   hideDialogLoading();
                                   skeletonScreen.hide();
                                   mSwipeRefreshLayout.setRefreshing(false);
                                   mRecyclerview.showContent();
                                   // Clearing before setHomeData makes a refresh replace the list
                                   // rather than append to it; loadMore then adds the first feed
                                   // page after the header data.
                                   feedAdapter.clearItems();
                                   feedAdapter.setHomeData(medHomeEntity);
                                   loadMore();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleHomeError(throwable);
                            }

                            private void handleHomeError(Throwable throwable) throws Exception {
                                if (isActDestroyed() || isDetached()) return;
                                hideDialogLoading();
                                skeletonScreen.hide();
                                mSwipeRefreshLayout.setRefreshing(false);
                                // reloading is left true on error, so load-more stays blocked
                                // until a retry or refresh loads the home data again.
                                mRecyclerview.showLoadError(new VolleyError());
                                throwable.printStackTrace();
                                // The ApiException message and the offline message are separate
                                // checks, so both toasts can show.
                                if (throwable instanceof ApiException) {
                                    ToastUtils.show(getContext(), throwable.getMessage());
                                }
                                if (!NetworkUtils.isConnected(MilalioApp.getApplication())) {
                                    ToastUtils.show(getContext(), AppResources.getString(R.string.list_footer_network_error));
                                }

                            }
                        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMsgRecieved(NoticeEntity noticeEntity) {
        // Only types 1 and 2 update the header views; 0 and any other value are ignored.
        if (noticeEntity.notifyType != 0) {
            if (noticeEntity.notifyType == 2) {
                mHomeTitleView.updateTeamTitle();
                mHomeMenuView.updateTeamCapsule();
            } else if (noticeEntity.notifyType == 1) {
                mHomeTitleView.updateTimeTitle();
                mHomeMenuView.updateTimeCapsule();
            }
        }
    }

    private void initRecyclerView() {
        // Paired with removeListener in onDestroyView.
        MilalioApp.getApplication().getUserPermissionManager().addListener(permissionListener);
        feedAdapter = new HomeAdapter();
        mRecyclerview.setRecyclerViewAdapter(feedAdapter);
        // A zero change duration keeps item updates from animating.
        mRecyclerview.getRecyclerView().getItemAnimator().setChangeDuration(0L);
        mRecyclerview.getRecyclerView().setBackgroundColor(Color.WHITE);
        mRecyclerview.setmRefreshlayout(mSwipeRefreshLayout);
        mRecyclerview.getSwipeRefreshHelper().setupLoadMore();

        // Swipe and retry both reload everything; retry also shows a dialog loader, which both
        // result handlers hide.
        mSwipeRefreshLayout.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomeData();
            }
        });
        mRecyclerview.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLoading();
                loadHomeData();
            }
        });

        mRecyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The checks keep paging from running past the last page or racing a reload; the
                // first page after a reload is started by handleHome, not here.
                if (hasMore && !reloading) {
                    loadMore();
                }
            }
        });

        mHomeTitleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the height is read only on the first draw.
                mHomeTitleView.getViewTreeObserver().removeOnPreDrawListener(this);
                titleHeight = mHomeTitleView.getHeight();
                return true;
            }
        });

        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                scrollOffset = i;
                // Fraction of the title height scrolled away. For example, titleHeight 120 and
                // offset -30 give 0.25, so the title shows at 0.75 opacity and the menu at 0.25
                // and visible; at offset 0 the menu is gone.
                float alpha = Math.abs(i) / titleHeight;
                mHomeTitleView.setAlpha(1f - alpha);
                mHomeMenuView.setAlpha(alpha);
                mHomeMenuView.setVisibility(alpha > 0f ? View.VISIBLE : View.GONE);
                // Only a fully expanded bar completes a pending double tap; the flag is cleared
                // first so later offsets of 0 do not reload again.
                if (scrollToTopPending && i == 0) {
                    scrollToTopPending = false;
                    mSwipeRefreshLayout.setRefreshing(true);
                    loadHomeData();
                }
            }
        });
        // pull-to-refresh only when the list is at its top and the app bar is fully expanded
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new ISwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(ISwipeRefreshLayout parent, @Nullable View child) {
                return mRecyclerview.canScrollVertically(-1) || scrollOffset < 0;
            }
        });

        mRecyclerview.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state and deltas are forwarded to the host activity only when it
                // implements MedVoiceFloatView.ItemClickListener.
                if (getActivity() instanceof MedVoiceFloatView.ItemClickListener) {
                    ((MedVoiceFloatView.ItemClickListener) getActivity()).onItemClick(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getActivity() instanceof MedVoiceFloatView.ItemClickListener) {
                    ((MedVoiceFloatView.ItemClickListener) getActivity()).onItemChildClick(recyclerView, dx, dy);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadMore() {
        // The first call after loadHomeData resets paging to its start and clears reloading, so
        // its page is accepted; later calls reuse the cursor from the last response.
        if (reloading) {
            startCursor = "0";
            hasMore = true;
            recentFeedsComplete = "0";
            reloading = false;
        }
        mRecyclerview.getSwipeRefreshHelper().showLoadingFooter();

        // After a reload the request is getHomeFeeds("0", "0"); the start and recently-complete
        // values of each response become the next request's arguments.
        ServiceManager.getHomepageService().getHomeFeeds(startCursor, recentFeedsComplete).map(new ResponseFunction<>())
                .compose(RxTransformers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<DataWraperEntity<FeedWrapperItemEntity>>() {
                               @Override
                               public void accept(DataWraperEntity<FeedWrapperItemEntity> dataWraperEntity) throws Exception {
                                   handleFeeds(dataWraperEntity);
                               }

                               private void handleFeeds(DataWraperEntity<FeedWrapperItemEntity> dataWraperEntity) throws Exception {
                                   // reloading set again means loadHomeData began after this
                                   // request was sent; the stale page is dropped so it cannot mix
                                   // into the new list.
                                   if (reloading) {
                                       return;
                                   }
                                   hasMore = dataWraperEntity.hasMore();
                                   startCursor = dataWraperEntity.getStart();
                                   recentFeedsComplete = dataWraperEntity.getRecentlyFeedsComplete();
                                   mRecyclerview.getSwipeRefreshHelper().finishLoadMore(true);
                                   feedAdapter.addFeedItems(dataWraperEntity.getList());

                                   if (!hasMore) {
                                       // The no-more footer receives the current adapter item
                                       // count.
                                       mRecyclerview.getSwipeRefreshHelper().showNoMoreFooter(feedAdapter.getItemCount());
                                   } else {
                                       mRecyclerview.getSwipeRefreshHelper().showLoadingFooter();
                                   }

                                   // The new-items tip shows only while isResuem is set, and not
                                   // when a fragment tagged "registerRed" is visible.
                                   if (dataWraperEntity.getNewAddCounts() > 0 && isResuem) {
                                       FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                       if (fragmentManager != null) {
                                           Fragment fragment = fragmentManager.findFragmentByTag("registerRed");
                                           if (fragment == null || !fragment.isVisible()) {
                                               ToastUtils.show(getContext(), AppResources.getString(R.string.home_myfocus_tips));
                                           }
                                       } else {
                                           ToastUtils.show(getContext(), AppResources.getString(R.string.home_myfocus_tips));
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleFeedsError(throwable);
                            }

                            private void handleFeedsError(Throwable throwable) throws Exception {
                                // Cursor and hasMore stay as they were, so the next load-more
                                // retries the same page.
                                mRecyclerview.getSwipeRefreshHelper().finishLoadMore(false);
                                throwable.printStackTrace();
                            }
                        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
        // Mirrors the registrations made in onCreateView and initRecyclerView.
        MilalioApp.getApplication().getUserPermissionManager().removeListener(permissionListener);
    }

    /**
     * Any change of user type reloads the whole home screen.
     */
    private final UserPermissionManager.PermissionChangeListener permissionListener = new UserPermissionManager.PermissionChangeAdapter() {
        @Override
        public void onUserTypeChanged(UserPermissionManager manager, int oldType, int newType) {
            loadHomeData();
        }
    };
}

/*
 * Shows one group's home page: it reads a group id from the launching intent, has the injected
 * presenter load that group's detail, and implements the group view contract whose callbacks fill
 * the screen. Detail data drives the header texts, join buttons, floating menu, share parameters,
 * overflow menu and one pager tab per group tab. A sticky scrolling layout and a swipe-to-refresh
 * layout share the screen, and the navigation bar's height, measured before the first draw, sets
 * the scroll range used to fade the header and switch the bar between a transparent and a white
 * style. Pull to refresh, the loading view's retry and the share sheet's refresh delegate all
 * reload through loadGroupInfo. Login is checked before joining, opening the chat, contacting an
 * admin or quitting.
 */
package net.milalio.milalio.businese.feed.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.clans.fab.FloatingActionMenu;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.detail.ShareListener;
import net.milalio.milalio.businese.feed.group.contract.GroupInfoContract;
import net.milalio.milalio.businese.feed.group.injection.DaggerHomePageComponent;
import net.milalio.milalio.businese.feed.group.injection.HomePageModule;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.feed.group.model.GroupMember;
import net.milalio.milalio.businese.feed.group.presenter.GroupDetailPresenter;
import net.milalio.milalio.businese.home.extra.FabMenuTracker;
import net.milalio.milalio.businese.home.extra.TabLayoutStyler;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemListAdapter;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.sharesdk.moremenu.MoreMenuHelper;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.BundleBuilder;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.view.StickyNavigationLayout;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

/**
 * @description: 班级首页
 */

public class GroupHomePageActivity extends BaseActivity implements GroupInfoContract.GroupInfoView, MenuItemListAdapter.OnMenuItemClickListener, ShareContentParams.IRefreshDelegate {

    @BindView(R.id.fl_team_info_layout)
    FrameLayout flTeamInfoLayout;
    @BindView(R.id.stl_indicator)
    SlidingTabLayout stlIndicator;
    @BindView(R.id.stl_indicator_layout)
    LinearLayout stlIndicatorLayout;
    @BindView(R.id.group_home_sticky_navigation_layout)
    StickyNavigationLayout stickyNavigationLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.tv_join_button)
    TextView tvJoinButton;
    @BindView(R.id.tv_join_button_bottom)
    TextView tvBottomJoinButton;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_name_s)
    TextView tvGroupNameS;
    @BindView(R.id.tv_group_chat_name)
    TextView tvGroupChatName;
    @BindView(R.id.tv_group_chat_num)
    TextView tvGroupChatNum;
    @BindView(R.id.rl_group_chatinfo_layout)
    RelativeLayout rlGroupChatinfoLayout;
    @BindView(R.id.tv_group_intro)
    TextView tvGroupIntro;
    @BindView(R.id.tv_member_count)
    TextView tvmemberCount;
    @BindView(R.id.ssvp_viewpager)
    ViewPager ssvpViewpager;
    @BindView(R.id.iswipe_refresh_layout)
    ISwipeRefreshLayout iswipeRefreshLayout;
    @BindView(R.id.rich_head)
    RichHeadImageView mRichhead;
    @BindView(R.id.tv_chat_unread_number)
    TextView tvChatUnreadNumber;
    @BindView(R.id.iv_share_button)
    ImageView ivShareButton;
    @BindView(R.id.floating_action_menu)
    FloatingActionMenu mFloatingMenu;
    @BindView(R.id.rl_navigationbar_layout)
    ViewGroup navigationBarLayout;
    @BindView(R.id.ll_topview_layout)
    LinearLayout llTopviewLayout;
    @BindView(R.id.m_iv_more_menu)
    ImageView mIvMoreMenu;

    /**
     * Filled by injectDependencies; it must be set before initViews, which calls randomBackground
     * on it.
     */
    @Inject
    GroupDetailPresenter presenter;

    /**
     * Puts the id under "groupId", the key onCreate reads; no "tab_position" is added, so pages
     * opened this way start on the first tab.
     */
    public static void open(Context context, int groupId) {
        ActivityNavigator.start(context, GroupHomePageActivity.class, new BundleBuilder()
                .putInt("groupId", groupId)
                .getBundle());
    }

    private TabFragmentPagerAdapter pagerAdapter;
    private MoreMenuHelper moreMenuHelper;
    private static final String TAG = GroupHomePageActivity.class.getSimpleName();
    private int groupId;
    /**
     * Null until the first detail arrives; created once and then overwritten field by field on
     * each refresh.
     */
    private ShareContentParams.Builder shareBuilder;
    /**
     * Pixels the sticky layout can scroll before the top view is covered by the navigation bar;
     * set once in the pre-draw listener.
     */
    private int scrollRange;
    /**
     * Starts false, so the first scroll callback below the threshold applies the transparent
     * style; afterwards it changes only when the threshold is crossed.
     */
    private boolean navTransparent;
    private FabMenuTracker floatingMenuHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_fragment_group_home_page);

        // A missing extra yields -1, which is passed on unchanged to the presenter, the floating
        // menu tracker and every tab fragment.
        groupId = getIntent().getIntExtra("groupId", -1);
        // Order matters: injection and ButterKnife binding must precede initViews, which uses both
        // the presenter and bound views, and the load starts only after the adapter and listeners
        // exist.
        injectDependencies();
        ButterKnife.bind(this);
        initViews();
        loadGroupInfo();
        onJump();
    }

    @Override
    public String getPageName() {
        return TrackUtils.pageName("teamHome");
    }

    private void injectDependencies() {
        // Builds the component from the application component plus a module wrapping this
        // activity, then fills the @Inject presenter field.
        DaggerHomePageComponent
                .builder()
                .appComponent(MilalioApp.getApplication().getAppComponent())
                .homePageModule(new HomePageModule(this))
                .build()
                .inject(this);
    }

    private void initViews() {

        // The tracker receives groupId, so groupId must already be read from the intent at this
        // point.
        floatingMenuHelper = new FabMenuTracker(mFloatingMenu, groupId);
        ViewGroup.LayoutParams floatingMenuParam = mFloatingMenu.getLayoutParams();
        // The extra bottom margin is applied only when the parent uses FrameLayout params;
        // otherwise the menu keeps its layout.
        if (floatingMenuParam instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) floatingMenuParam).bottomMargin = DensityUtils.dpToPx(48.0);
            mFloatingMenu.setLayoutParams(floatingMenuParam);
        }

        ViewGroup.LayoutParams lp = flTeamInfoLayout.getLayoutParams();
        // Header height is 440/750 of the screen width, multiplied first so integer division loses
        // little: a 1080 px width gives 475200 / 750 = 633 px.
        lp.height = ScreenUtils.getScreenWidth() * 440 / 750;
        flTeamInfoLayout.setLayoutParams(lp);

        ViewGroup.LayoutParams bgLP = iv_bg.getLayoutParams();
        bgLP.height = ScreenUtils.getScreenWidth() * 440 / 750;
        iv_bg.setLayoutParams(bgLP);
        // Placeholder image until showMemberInfo loads the group's own background, if it has one.
        iv_bg.setImageResource(presenter.randomBackground());
        // The small title stays hidden until scrolling passes the threshold; INVISIBLE keeps its
        // space in the bar.
        tvGroupNameS.setVisibility(View.INVISIBLE);
        iswipeRefreshLayout.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGroupInfo();
            }
        });

        iswipeRefreshLayout.setOnChildScrollUpCallback(new ISwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(ISwipeRefreshLayout parent, @Nullable View child) {
                // Asks the visible tab's cached fragment; refresh is blocked while that fragment
                // can scroll up or the sticky layout is already scrolled. A fragment without the
                // callback returns false here, so refresh is then allowed.
                Fragment fragment = pagerAdapter.getCachedFragment(ssvpViewpager.getCurrentItem());
                if (fragment instanceof ISwipeRefreshLayout.OnChildScrollUpCallback) {
                    return ((ISwipeRefreshLayout.OnChildScrollUpCallback) fragment).canChildScrollUp(parent, child)
                            || stickyNavigationLayout.getScrollY() > 0;
                }
                return false;
            }
        });

        TabLayoutStyler.apply(stlIndicator, ssvpViewpager, false);
        List<TabFragmentPagerAdapter.FragmentData> list = new ArrayList<>();
        // Starts with no pages; showTabs fills the adapter once the detail arrives.
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        ssvpViewpager.setAdapter(pagerAdapter);
        stlIndicator.setViewPager(ssvpViewpager);
        // The bar's height is known only after layout, so it is read just before drawing; the
        // listener removes itself, so this runs once.
        navigationBarLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                navigationBarLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = navigationBarLayout.getHeight();
                LogUtils.v(TAG, "OnGlobalLayoutListener navigationbar height = " + height);
                // Keeps a strip as tall as the navigation bar visible when the sticky layout is
                // fully scrolled.
                stickyNavigationLayout.setVerticalRetainOffset(height);
                stickyNavigationLayout.requestLayout();
                // For example, a 700 px top view under a 150 px bar gives a scroll range of 550
                // px.
                scrollRange = llTopviewLayout.getHeight() - height;
                return true;
            }
        });
        stickyNavigationLayout.setOnScrollChangeListener(new StickyNavigationLayout.OnScrollChangeListener() {
            @Override
            public void onScrollStateChange(StickyNavigationLayout layout, int scrollState, int focusDirection) {

            }

            @Override
            public void onPreScrollDistanceChange(StickyNavigationLayout layout, int oldX, int oldY, int newX, int newY) {
            }

            @Override
            public void onAfterScrollDistanceChange(StickyNavigationLayout layout, int oldX, int oldY, int newX, int newY) {

                // Fraction of the range scrolled: scrollY 275 with a 550 px range gives 0.5.
                float percent = stickyNavigationLayout.getScrollY() * 1.0f / scrollRange;
                LogUtils.v(TAG, "onScrolled percent = " + percent + "; scrollY = " + stickyNavigationLayout.getScrollY());

                // Style resources change only when percent crosses 0.58, not on every scroll step.
                if (navTransparent && percent >= 0.58f) {
                    navTransparent = false;
                    navigationBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    ivBack.setImageResource(R.mipmap.ic_back_black);
                    ivShareButton.setImageResource(R.mipmap.ic_share_black);
                    mIvMoreMenu.setImageResource(R.drawable.icon_more_normal);
                    tvGroupNameS.setVisibility(View.VISIBLE);
                } else if (!navTransparent && percent < 0.58f) {
                    navTransparent = true;
                    navigationBarLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    ivBack.setImageResource(R.mipmap.icon_return_white);
                    ivShareButton.setImageResource(R.mipmap.ic_share_white);
                    mIvMoreMenu.setImageResource(R.mipmap.icon_more_white_normal);
                    tvGroupNameS.setVisibility(View.GONE);
                }
                // Header and background fade linearly with scroll, e.g. 0.5 gives alpha 0.5.
                flTeamInfoLayout.setAlpha(1f - percent);
                iv_bg.setAlpha(1f - percent);
                // Below 0.58 the transparent bar fades as 1 - percent (0.3 gives 0.7); from 0.58
                // to 0.86 the white bar fades in from 0 to 1, e.g. 0.72 gives 0.14 / 0.28 = 0.5;
                // above 0.86 it stays opaque. At the threshold the alpha jumps from about 0.42 to
                // 0, where the style swaps.
                if (percent < 0.58f) {
                    navigationBarLayout.setAlpha(1f - percent);
                } else if (percent >= 0.58f && percent <= 0.86f) {
                    navigationBarLayout.setAlpha((percent - 0.58f) / 0.28000003f);
                } else if (percent > 0.86f) {
                    navigationBarLayout.setAlpha(1f);
                }

            }
        });
        // mLoadingView comes from BaseActivity, enabled because useBaseLoadingView returns true.
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGroupInfo();
            }
        });
    }

    private void loadGroupInfo() {
        // The RxLifecycle transformer ties the load to this activity's lifecycle so results stop
        // arriving after the matching lifecycle event.
        LifecycleTransformer lifecycleTransformer = bindToLifecycle();
        presenter.loadGroupDetail(groupId, lifecycleTransformer);
    }

    private void showTabs(List<GroupDetail.GroupTab> entities) {

        List<GroupDetail.GroupTab> tabs = entities;

        // A null or empty list becomes one default tab, so the pager always has at least one page.
        if (tabs == null || tabs.isEmpty()) {
            tabs = new ArrayList<>(1);
            tabs.add(new GroupDetail.GroupTab());
        }

        List<TabFragmentPagerAdapter.FragmentData> fragmentDatas = new ArrayList<>();
        for (GroupDetail.GroupTab tab : tabs) {
            // Each page is a GroupItemFragment given the group id and that tab's id.
            fragmentDatas.add(new TabFragmentPagerAdapter.FragmentData(tab
                    .getName(), GroupItemFragment.class, new BundleBuilder()
                    .putInt("groupId", groupId)
                    .putInt("tabId", tab.getId())
                    .getBundle())
            );
        }

        pagerAdapter.setItems(fragmentDatas);
        // Re-attaching makes the strip rebuild its titles from the new items.
        stlIndicator.setViewPager(ssvpViewpager);
        // With a single tab the strip is hidden and only the page shows.
        stlIndicatorLayout.setVisibility(tabs.size() == 1 ? View.GONE : View.VISIBLE);

        // The requested tab is clamped to the last index: 5 with 3 tabs becomes 2. Each detail
        // load rebuilds the tabs and selects this position again.
        int position = getIntent().getIntExtra("tab_position", 0);
        if (position >= tabs.size() - 1) {
            position = tabs.size() - 1;
        }
        ssvpViewpager.setCurrentItem(position);
    }

    @OnClick({2131821533, 2131821531, 2131821519, 2131821429, 2131821521, 2131821536, 2131821524})
    public void onViewClicked(View view) {
        // Join, chat, contact-admin and quit actions all require checkLogin to return true first.
        switch (view.getId()) {
            case R.id.fl_team_info_layout:
                presenter.openDetailPageForResult(this);
                break;
            case R.id.tv_join_button:
            case R.id.tv_join_button_bottom:
                if (AccountUtil.checkLogin(view.getContext())) {
                    presenter.joinGroup(groupId);
                }
                break;
            case R.id.rl_group_chatinfo_layout:
                if (AccountUtil.checkLogin(view.getContext())) {
                    presenter.openGroup(view.getContext());
                }
                break;
            case R.id.tv_group_name_s:
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share_button:
                // Null until the first detail arrives, so an early tap does nothing.
                if (shareBuilder != null) {
                    ShareSdkHelper.setShareData(shareBuilder.build(), new ShareListener(35, groupId + ""))
                            .show(getSupportFragmentManager(), "share");
                }
                break;
            case R.id.m_iv_more_menu:
                // Likewise null before the first detail, so the menu cannot open earlier.
                if (moreMenuHelper != null) {
                    moreMenuHelper.showMoreMenu(getSupportFragmentManager());
                }
                break;
        }
    }

    @Override
    public void showMemberInfo(GroupDetail detail) {

        tvGroupName.setText(detail.getName());
        tvGroupNameS.setText(detail.getName());
        // The overflow menu is hidden when presenter.isCurrentUserMember() returns true.
        mIvMoreMenu.setVisibility(presenter.isCurrentUserMember() ? View.GONE : View.VISIBLE);
        // Once hidden here, the chat row reappears only through showGroupInfo.
        if (!detail.isOpenImGroup()) {
            rlGroupChatinfoLayout.setVisibility(View.GONE);
        }
        updateJoinState(detail);
        updateMoreMenu(detail);
        updateShareParams(detail);
        showTabs(detail.getTabs());//更新 barTab

        // The background is replaced only for a non-empty URL; the bitmap goes into iv_bg when
        // Glide delivers it.
        if (!TextUtils.isEmpty(detail.getBackground())) {
            Glide.with(this)
                    .asBitmap()
                    .load(detail.getBackground())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            showBackground(resource, transition);
                        }

                        public void showBackground(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                            iv_bg.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    /**
     * When followed, the top button is disabled with the joined text and the bottom button hides;
     * the floating menu shows only when followed and getAclPost() is 1.
     */
    private void updateJoinState(GroupDetail detail) {
        tvGroupIntro.setText(detail.getIntro());
        tvmemberCount.setText(getString(R.string.members, detail.getMemberCount()));
        tvJoinButton.setText(detail.isFollowed() ? getString(R.string.has_joined) : getString(R.string.join_group));
        tvJoinButton.setEnabled(!detail.isFollowed());
        tvBottomJoinButton.setVisibility(detail.isFollowed() ? View.GONE : View.VISIBLE);// 底部加入班级按钮
        mFloatingMenu.setVisibility(detail.isFollowed() && detail.getAclPost() == 1 ? View.VISIBLE : View.GONE);
    }

    private void updateShareParams(GroupDetail detail) {

        if (shareBuilder == null) {
            shareBuilder = new ShareContentParams.Builder();
        }

        // The title combines the current user's name from AccountUtil.getCurrentUser2() with the
        // group name.
        String title = getString(R.string.team_share, AccountUtil.getCurrentUser2().getName(), detail.getName());
        shareBuilder
                .title(title)
                .imageUrl(detail.getAvatar())
                .targetId(detail.getId())
                .content(detail.getIntro())
                .targetUrl(detail.getShareUrl())
                .iRefreshDelegate(this)
                .sourceId(detail.getId())
                .subtitle(detail.getName())
                .type(18)
                .extra(getString(R.string.alread_member, detail.getMemberCount()))
                .userType(AccountUtil.getUserType(getApplicationContext()).getCode());
    }

    /**
     * The helper is created on first use and reused; its click listener is this activity's
     * onItemClick.
     */
    private void updateMoreMenu(GroupDetail detail) {
        if (moreMenuHelper == null) {
            moreMenuHelper = new MoreMenuHelper(this);
            moreMenuHelper.setOnMenuItemClickListener(this);
        }
        // The contact-admin entry is added on every call; the quit entry is present only while the
        // detail is followed.
        moreMenuHelper.addMenuItem(MenuItemType.GROUP_CONTACT_ADMIN);
        if (detail.isFollowed()) {
            moreMenuHelper.addMenuItem(MenuItemType.GROUP_QUIT);
        } else {
            moreMenuHelper.removeMenuItem(MenuItemType.GROUP_QUIT);
        }
    }

    @Override
    public void onRoleChanged(int unreadCount) {
        if (unreadCount > 99) {
            unreadCount = 99;
        }
        tvChatUnreadNumber.setText(getString(R.string.msg_list, unreadCount));
        tvChatUnreadNumber.setVisibility(unreadCount <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showMemberDetail(GroupDetail detail) {
        updateMoreMenu(detail);
        updateJoinState(detail);
    }

    @Override
    public void showGroupName(String name) {
        ToastUtils.show(getApplicationContext(), name);
    }

    @Override
    public void showGroupInfo(GroupInfoEntity groupInfo) {
        rlGroupChatinfoLayout.setVisibility(View.VISIBLE);
        tvGroupChatName.setText(groupInfo.getName());
        showMemberCount(groupInfo.getNumber());
        if (!TextUtils.isEmpty(groupInfo.getAvatar())) {
            mRichhead.setSingleHeaderUrl(groupInfo.getAvatar());
        } else if (groupInfo.getAvatarList() != null) {
            mRichhead.setAvatas(groupInfo.getAvatarList());
        }
    }

    @Override
    public void showMemberCount(int memberCount) {
        tvGroupChatNum.setText(getString(R.string.chat_number, memberCount));
    }

    @Override
    public void showJoinState(boolean joining) {
        iswipeRefreshLayout.setRefreshing(joining);
    }

    @Override
    public void showLoadError(Throwable t) {
    }

    @Override
    public void showContentError(Throwable e) {
        mLoadingView.showError(e);
    }

    @Override
    public void onMenuRefresh() {
        loadGroupInfo();
    }

    @Override
    public void onItemClick(TextView view, MenuItemEntity item) {
        // The menu is dismissed before acting on the chosen item.
        moreMenuHelper.dismiss();
        switch (item.getItemType()) {
            case GROUP_CONTACT_ADMIN:
                if (AccountUtil.checkLogin(view.getContext())) {
                    // When the presenter returns null, a toast is shown instead of opening a chat.
                    GroupMember member = presenter.pickRandomMember();
                    if (member != null) {
                        UserDetailEntity chatUser = new UserDetailEntity();
                        chatUser.setId(member.getUser().getId());
                        chatUser.setName(member.getUser().getName());
                        chatUser.setAvatar(member.getUser().getAvatar());
                        // The chat partner is built from the member's user and flagged as an admin
                        // for the chat session.
                        chatUser.setImAdmin(true);
                        ChatSessionActivity.startChat(view.getContext(), chatUser);
                    } else {
                        showGroupName("没有可用管理员。");
                    }
                }
                break;
            case GROUP_QUIT:
                if (AccountUtil.checkLogin(view.getContext())) {
                    showQuitDialog();
                }
                break;
        }
    }

    @Override
    protected boolean useBaseLoadingView() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 1120 carrying a GroupDetail updates the page; any
        // other result is ignored.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1120) {
            if (data != null) {
                Parcelable groupDetail = data.getParcelableExtra("ARG_BUNDLE_DATA");
                if (groupDetail != null && groupDetail instanceof GroupDetail) {
                    GroupDetail detail = (GroupDetail) groupDetail;
                    updateMoreMenu(detail);
                    updateJoinState(detail);
                    // The returned detail also replaces the presenter's group, so later actions
                    // use the updated state.
                    presenter.setGroup(detail);
                }
            }
        }
    }

    private void showQuitDialog() {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(getString(R.string.group_quit_confirm_str));
        fragment.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting starts only after the positive button is pressed; the cancel button has
                // no listener.
                presenter.quitGroup(groupId);
            }
        });
        fragment.setNegativeButton(getString(R.string.cancel), null);
        fragment.showDialog(getSupportFragmentManager());
    }

}

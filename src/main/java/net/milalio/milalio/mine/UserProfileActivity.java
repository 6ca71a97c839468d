/*
 * Shows one user's profile card. onCreate reads the target user, invite id and source from the
 * intent, and compares the user with the logged-in id to choose between the own-profile layout and
 * the other-user layout. It then builds the tabs and the more menu, and starts the user-detail
 * request. UserDetailCallback receives this activity, and showUserDetail fills the header, the
 * buttons, the menu titles and the share parameters from userDetail, then posts a loaded event.
 * Follow, blacklist, report and invite actions each call an API with a callback object built
 * around this activity. The activity is registered on the default EventBus from onCreate until
 * onDestroy.
 */
package net.milalio.milalio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.common.BaseTitleBarActivity;
import net.milalio.milalio.common.FragmentTitleTabs;
import net.milalio.milalio.common.TabPagerAdapter;
import net.milalio.milalio.common.tracking.TrackEvent;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.CommonTabViewPager;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.ProgressButon;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.widget.moremenu.MoreMenuPopup;
import net.milalio.milalio.widget.photoPickerView.PhotoPagerNetActivity;

/**
 * 个人名片界面
 */
public class UserProfileActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * intent extra data
     */
    protected int userId;
    /**
     * 综合用户信息
     */
    protected UserDetailEntity userDetail;
    /**
     * 跳转来源
     */
    private int sourceType;
    /**
     * 邀请访问的id，大于0时显示邀请访问按钮
     */
    private int inviteId;

    /**
     * 头像图片
     */
    private MilalioImageView avatarImage;

    /**
     * 名字文本
     */
    private TextView nameText;

    /**
     * 医院
     */
    private TextView hospitalText;

    /**
     * 科室职称
     */
    private TextView sectionText;

    /**
     * 粉丝数目文本
     */
    TextView fansCountText;

    /**
     * 关注的数目
     */
    private TextView focusCountText;

    /**
     * 临床能力分数
     */
    private TextView clinicalScoreText;

    /**
     * 临床能力布局
     */
    private LinearLayout scoreLayout;

    /**
     * 邀请访问
     */
    private TextView inviteVisitButton;

    /**
     * 联系
     */
    private TextView contactButton;

    /**
     * 关注按钮
     */
    ProgressButon followButton;

    /**
     * 关注布局
     */
    private RelativeLayout focusLayout;

    /**
     * 粉丝布局
     */
    private RelativeLayout fansLayout;

    /**
     * 分页视图
     */
    private CommonTabViewPager tabViewPager;

    /**
     * 更多菜单
     */
    MoreMenuPopup moreMenu;

    /**
     * 分页适配器
     */
    private TabPagerAdapter tabAdapter;

    /**
     * 加载中界面
     */
    LoadingView loadingView;

    /**
     * Divider next to the score layout; shown together with it only when the clinical score is
     * above zero.
     */
    private LineView scoreLineView;

    /**
     * Partner badge. showUserDetail shows it only when the detail reports a partner, and tapping
     * it opens the partner detail for userId.
     */
    private ImageView baiyiIcon;

    /**
     * Read from SystemClock.currentThreadTimeMillis, so it is the CPU time of the UI thread, not
     * wall-clock time. The same value goes to every tab as BUNDLE_DATA and into the loaded event
     * under "timestamp".
     */
    private long startTime;

    /**
     * 是否本人
     */
    private boolean isOwnProfile;

    /**
     * 关注数目
     */
    private int concernDocsNo;
    /**
     * 粉丝数目
     */
    int fansNo;

    /**
     * 是否已经关注
     */
    boolean hasFocus;
    /**
     * 是否已经举报
     */
    boolean isReported;
    /**
     * 是否已经被加入黑名单
     */
    boolean isBlacklisted;

    /**
     * 自己的id
     */
    private int ownUserId;

    /**
     * The title starts as the male form. showUserDetail switches it to the female title when the
     * sex is 2. The right "more" button reports its clicks to onClick.
     */
    @Override
    protected void initActionBar(NavigationBar naviBar) {
        naviBar.setTitle(R.string.user_he_profile);
        naviBar.setRightIcon(R.drawable.ic_title_bar_more);
        naviBar.setRightButtonOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so events posted while the screen loads reach onEventMainThread;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        startTime = SystemClock.currentThreadTimeMillis();
        Intent intent = getIntent();
        if (null != intent) {
            UserBaseEntity userBase = intent.getParcelableExtra("BUNDLE_DATA");
            if (null != userBase) {
                // The long id is cut to int. Without the extra, userId stays 0.
                userId = (int) userBase.getId();
            }
            // An inviteId of 0, which is the default, means the invite button stays hidden and no
            // invite is possible.
            inviteId = intent.getIntExtra("BUNDLE_ID", 0);
            sourceType = intent.getIntExtra("BUNDLE_TYPE", 0);
        }

        // A new visitor has no account id, so ownUserId stays 0. Example: a visitor opening an
        // intent with no BUNDLE_DATA gets userId 0 and ownUserId 0, so the own-profile layout is
        // chosen.
        if (!AccountUtil.isNewVisitor()) {
            ownUserId = (int) AccountUtil.getUserId();
        }

        // contactButton, inviteVisitButton and followButton exist only in the other-user layout
        // and stay null on the own profile. Every later use of them sits behind an isOwnProfile
        // check.
        if (ownUserId == userId) {
            isOwnProfile = true;
            setContentView(R.layout.activity_user_profile_own);
        } else {
            isOwnProfile = false;
            setContentView(R.layout.activity_user_profile);
            contactButton = (TextView) findViewById(R.id.tv_contact);
            inviteVisitButton = (TextView) findViewById(R.id.tv_choose);

            LineView lineView = (LineView) findViewById(R.id.line);
            // These buttons stay disabled until showUserDetail has the detail, so contact and
            // follow cannot run without userDetail.
            contactButton.setEnabled(false);
            inviteVisitButton.setEnabled(false);
            // With an invite pending, the invite button and its divider appear. Otherwise the
            // contact button alone gets the filled background and white text.
            if (inviteId > 0) {
                inviteVisitButton.setVisibility(View.VISIBLE);
                inviteVisitButton.setOnClickListener(this);
                lineView.setVisibility(View.VISIBLE);
            } else {
                contactButton.setBackgroundResource(R.drawable.btn_contact_bg_selector);
                contactButton.setTextColor(getResources().getColor(R.color.white));
            }
            followButton = (ProgressButon) findViewById(R.id.progressButton);
            followButton.setButtonEnabled(false);
            contactButton.setOnClickListener(this);
            followButton.setButtonListener(this);
        }

        avatarImage = (MilalioImageView) findViewById(R.id.civ_user_header);
        nameText = (TextView) findViewById(R.id.tv_user_name);
        hospitalText = (TextView) findViewById(R.id.tv_user_hosipital);
        sectionText = (TextView) findViewById(R.id.tv_user_section_info);
        baiyiIcon = (ImageView) findViewById(R.id.iv_baiyi);
        clinicalScoreText = (TextView) findViewById(R.id.tv_clinical_competence);
        scoreLineView = (LineView) findViewById(R.id.line_socre);
        scoreLayout = (LinearLayout) findViewById(R.id.ly_score);

        focusCountText = (TextView) findViewById(R.id.tv_user_focus_count);
        fansCountText = (TextView) findViewById(R.id.tv_user_fans_count);

        focusLayout = (RelativeLayout) findViewById(R.id.layout_focus);
        fansLayout = (RelativeLayout) findViewById(R.id.layout_fans);

        tabViewPager = (CommonTabViewPager) findViewById(R.id.common_tab_viewpager);
        loadingView = (LoadingView) findViewById(R.id.loadingview);

        // A 10 dp margin is used for the three initial tabs; addVideoTab sets it to 0 once a
        // fourth tab is added.
        tabViewPager.setLineMargin(DensityUtils.dpToPx(10.0F));
        // Only shown here; nothing in this class hides it.
        loadingView.showLoading();

        // initTabs also wires the click listeners and finally fires the detail request, so every
        // view must be looked up before this call.
        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a view event with the profile's userId each time the screen comes back to the
        // front.
        trackNextLevel(new TrackEvent("my_profile_view", String.valueOf(userId)).getName());
        // Hides any soft keyboard left open, using the pager view as the anchor.
        EditTextUtils.hideSoftInput(tabViewPager
                .getPager(), true);
    }

    /**
     * 初始化分页
     */
    private void initTabs() {
        // The titles, fragment classes and parameter bundles are matched by index: data, good
        // cases, content.
        List<String> titles = new ArrayList();
        titles.add(getString(R.string.user_profile_tab_data));
        titles.add(getString(R.string.user_profile_tab_good_case));
        titles.add(getString(R.string.user_profile_tab_content));
        List<Class<? extends Fragment>> fragments = new ArrayList(titles.size());
        fragments.add(UserDataFragment.class);
        fragments.add(UserGoodCaseFragment.class);
        fragments.add(UserContentFragment.class);
        // The same Bundle instance is added three times, so all three tabs receive identical
        // arguments: startTime and userId.
        List<Bundle> fragmentParams = new ArrayList(titles.size());
        Bundle params = new Bundle();
        params.putLong("BUNDLE_DATA", startTime);
        params.putInt("BUNDLE_ID", userId);
        fragmentParams.add(params);
        fragmentParams.add(params);
        fragmentParams.add(params);
        tabAdapter = new TabPagerAdapter<>(getSupportFragmentManager(),
                titles, fragments, fragmentParams);

        tabViewPager.setPagerAdapter(tabAdapter);
        // A limit equal to the tab count (3) keeps every tab alive. A video tab added later raises
        // the count to 4, but this limit is not raised.
        tabViewPager.setOffscreenPageLimit(titles.size());
        tabViewPager.getPager().setCurrentItem(0);

        // 更多选项
        moreMenu = new MoreMenuPopup(this);
        // The menu is set up without the doctor-circle entry. The other-user items are added later
        // in showUserDetail.
        moreMenu.showWithoutDoctorCircle();
        moreMenu.setOnItemClickListener2(new MoreMenuClickListener(this));
        // Each of the two listener setters gets its own MoreMenuClickListener instance, both bound
        // to this activity.
        moreMenu.setOnMenuItemClickListener(new MoreMenuClickListener(this));

        avatarImage.setOnClickListener(this);
        // Double-taps on a tab are also sent to onClick.
        tabViewPager.setTabDoubleClickListener(this);
        focusLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        baiyiIcon.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);

        // Issued last, so the response cannot reach showUserDetail before the menu and the
        // listeners exist.
        requestUserDetail();
    }

    /**
     * 请求用户详细信息
     */
    private void requestUserDetail() {
        // The response arrives through UserDetailCallback, which holds this activity.
        ApiClient3.getInstance().getUserDetail(userId, new UserDetailCallback(this));
    }

    /**
     * 加载用户信息
     */
    final void showUserDetail() {
        // With no detail loaded nothing changes, and the other-user buttons stay disabled.
        if (userDetail != null) {
            avatarImage.setAvatar(userDetail.getAvatar(), userDetail);
            nameText.setText("" + userDetail.getName());
            hospitalText.setText("" + userDetail.getHospital());
            sectionText.setText(userDetail.getSectionName() + " " + userDetail.getTitleName());
            concernDocsNo = userDetail.getConcernDocsNo();
            // The counts are kept in fields so that onEventMainThread can adjust the focus count
            // later without reloading.
            focusCountText.setText(CountFormatter.formatCount(concernDocsNo));

            fansNo = userDetail.getFansNo();
            fansCountText.setText(CountFormatter.formatCount(fansNo));

            float score = userDetail.getClinicalScore();

            // A score of 0 or less leaves the score row and its divider in whatever visibility the
            // layout gives them.
            if (score > 0) {
                scoreLayout.setVisibility(View.VISIBLE);
                scoreLineView.setVisibility(View.VISIBLE);
                clinicalScoreText.setText(String.valueOf(score));
            }

            baiyiIcon.setVisibility(userDetail.getIsPartner() ? View.VISIBLE : View.GONE);

            // These cached flags decide what onClick and the menu listeners do next, for example
            // follow versus unfollow.
            hasFocus = userDetail.getFocusStatus();
            isReported = userDetail.getIsReport();
            isBlacklisted = userDetail.getIsBlack();

            // Follow state, report state and blacklist state only matter for another user's
            // profile.
            if (!isOwnProfile) {
                moreMenu.addMenuItem(MenuItemType.HIS_CARD);
                moreMenu.addMenuItem(MenuItemType.ADD_BLACK_LSIT);
                moreMenu.addMenuItem(MenuItemType.REPORT);
                followButton.setButtonEnabled(true);
                contactButton.setEnabled(true);

                // 关注按钮
                if (hasFocus) {
                    followButton.setButtonText(getString(R.string.status_cancle_focus));
                    followButton.setButtonBackground(R.drawable.btn_focus_bg_gray);
                } else {
                    followButton.setButtonText(getString(R.string.status_focus));
                    followButton.setButtonBackground(R.drawable.btn_focus_bg_normal);
                }
                // 举报按钮
                if (isReported) {
                    moreMenu.setMenuItemTitle(MenuItemType.REPORT, R.string.reported);
                } else {
                    moreMenu.setMenuItemTitle(MenuItemType.REPORT, R.string.report);
                }
                // 黑名单按钮
                if (isBlacklisted) {
                    moreMenu.setMenuItemTitle(MenuItemType.ADD_BLACK_LSIT, R.string.status_has_blacklist);
                } else {
                    moreMenu.setMenuItemTitle(MenuItemType.ADD_BLACK_LSIT, R.string.status_not_blacklist);
                }
                // 判断是男/女
                if (userDetail.getSex() == 2) {
                    contactButton.setText(R.string.to_contact_she);
                    mNavigationBar.setTitle(R.string.user_she_profile);
                    moreMenu.setMenuItemTitle(MenuItemType.HIS_CARD, R.string.more_item_her_card);
                }
                // The invite button is enabled only when the intent carried an inviteId above 0,
                // which matches the branch in onCreate that made it visible.
                if (inviteId > 0) {
                    inviteVisitButton.setEnabled(true);
                    inviteVisitButton.setText(userDetail.getSex() == 2 ? R.string.invite_visit_fe : R.string.invite_visit);
                }

            }
            // The video tab is appended only when the detail says the user has videos, so the tab
            // count becomes 4.
            if (userDetail.getHasVideo()) {
                addVideoTab();
            }

            UserAddInfoEntity addInfoEntity = userDetail.getAddtionalInfo();
            String shareExtra;
            // A non-empty intro becomes the share text. Without an additional-info object or with
            // an empty intro, a fixed string is used.
            if (addInfoEntity != null && !TextUtils.isEmpty(addInfoEntity.getIntro())) {
                shareExtra = addInfoEntity.getIntro();
            } else {
                shareExtra = getString(R.string.uer_profile_no_intro_share_content);
            }
            // The data map carries the startTime under "timestamp" and the full detail under
            // "UserDetailEntity".
            Map<String, Object> data = new HashMap<>();
            data.put("timestamp", startTime);
            data.put("UserDetailEntity", userDetail);
            // 通知用户信息加载完成
            EventMsg<Map<String, Object>> event = new EventMsg<>(EventMsg.RESPOSE_USER, data);
            // Posted on the default bus, so any registered subscriber for this event type receives
            // the loaded detail.
            EventBus.getDefault().post(event);

            // 设置分享源和url信息
            ShareSdkHelper.ShareContentParams shareContentParams = new ShareSdkHelper.ShareContentParams();
            shareContentParams.setTitle(getString(R.string.user_profile_share_title_extra));
            shareContentParams.setContent(shareExtra);
            shareContentParams.setImageUrl(userDetail.getAvatar());
            // The share link is the base URL with the numeric id appended; for id 42 it ends in
            // "42".
            shareContentParams.setTargetUrl(ApiUrls.USER_SHARE_URL + userDetail.getId());
            shareContentParams.setTargetId(String.valueOf(userDetail.getId()));
            shareContentParams.setType(String.valueOf(3));
            shareContentParams.setUserType(String.valueOf(userDetail.getType()));
            shareContentParams.setSubtitle(userDetail.getName() + "," + userDetail.getHospital());

            moreMenu.setShareParams(shareContentParams);
            // Maps five share platforms to fixed name strings handed to the menu together with the
            // share parameters.
            HashMap<ShareSdkHelper.PlatformType, String> platformUrls = new HashMap<>();
            platformUrls.put(ShareSdkHelper.PlatformType.SIXIN, "my_share_milalio");
            platformUrls.put(ShareSdkHelper.PlatformType.WECHAT, "my_share_weixin");
            platformUrls.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS, "my_share_weixinf");
            platformUrls.put(ShareSdkHelper.PlatformType.QQ, "my_share_qq");
            platformUrls.put(ShareSdkHelper.PlatformType.SINA_WEIBO, "my_share_weibo");

            moreMenu.setPlatformUrls(platformUrls);
            moreMenu.setShareSource(String.valueOf(userDetail.getId()));
        }
    }

    /**
     * 请求关注
     */
    private void requestFollow() {
        // Following: FollowCallback receives this activity to handle the result.
        ApiClient3.getInstance().followUser(userId, new FollowCallback(this));
    }

    /**
     * 请求取消关注
     */
    private void requestUnfollow() {
        ApiClient3.getInstance().unfollowUser(userId, new UnfollowCallback(this));
    }


    /**
     * 确认拉黑
     */
    final void showBlacklistDialog() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.confirm_blacklist_user_tips));
        dialog.setPositiveButton(getString(R.string.yes), new BlacklistConfirmListener(this));
        // The activity itself is passed as the negative-button listener.
        dialog.setNegativeButton(getString(R.string.cancel), this);
        dialog.show(getSupportFragmentManager(), "dialog");

    }

    /**
     * 请求加入黑名单
     */
    final void requestAddBlacklist() {
        // Adding to the blacklist: AddBlacklistCallback handles the result.
        ApiClient3.getInstance().addToBlacklist(userId, new AddBlacklistCallback(this));
    }

    /**
     * 请求移出黑名单
     */
    final void requestRemoveBlacklist() {
        // Removing from the blacklist: RemoveBlacklistCallback handles the result.
        ApiClient3.getInstance().removeFromBlacklist(userId, new RemoveBlacklistCallback(this));
    }

    /**
     * 举报
     */
    final void requestReport() {
        // Reports target the doctor report type, keyed by userId.
        ReportApi.report(ReportApi.ReportType.REPORT_TYPE_DOCTOR, userId,
                new ReportDoctorCallback(this));
    }

    /**
     * 取消举报
     */
    final void requestCancelReport() {
        // Cancels an earlier doctor report for the same userId.
        ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_DOCTOR, userId,
                new CancelReportCallback(this));
    }

    /**
     * 点击了邀请访问
     */
    private void inviteVisit() {
        // A loading dialog is shown before the request. Nothing in this class dismisses it;
        // InviteVisitCallback receives the activity.
        DialogUtils.getInstance().showLoading(mContext.getSupportFragmentManager());
        CertificateApi.getInstance().inviteVisit(inviteId, new InviteVisitCallback(this));
    }

    /**
     * 有视频之后进行添加操作
     */
    private void addVideoTab() {
        // The new tab goes after the existing three, and the margin drops to 0 so four tabs fit.
        tabAdapter.addFragment(UserVideoFragment.class, getString(R.string.user_profile_tab_video));
        tabViewPager.setLineMargin(0);
        tabViewPager.notifyDataSetChanged();

        // add tab items every tab viewpager item hint string(statistic usage)
        String[] hintStrs = new String[tabAdapter.getCount()];
        for (int i = 0, len = hintStrs.length; i < len; i++) {
            Fragment fragment = tabAdapter.getItem(i);
            if (fragment instanceof BaseFragment) {
                hintStrs[i] = ((BaseFragment) fragment).getStatisticName();
            } else {
                hintStrs[i] = "";
            }
        }
        FragmentTitleTabs fragmentTitleTabs = new FragmentTitleTabs(mContext, hintStrs);
        // Reporting page 0 at once makes the first tab count as selected before any swipe.
        fragmentTitleTabs.onPageSelected(0);
        // Replaces the indicator's page-change listener so that later tab switches also go through
        // fragmentTitleTabs.
        tabViewPager.getIndicator().setOnPageChangeListener(fragmentTitleTabs);
    }

    @Override
    public void onClick(View v) {
        Bundle params;
        switch (v.getId()) {
            case R.id.right_button_layout:
                // A null check plus an isShowing check, so a second tap does not reopen a menu
                // that is already open.
                if (null != moreMenu) {
                    if (!moreMenu.isShowing()) {
                        moreMenu.showAtBottom(v);
                    }
                }
                break;
            case R.id.pb_tv:
                // 加载关注状态
                followButton.showProgress();
                if (hasFocus) {
                    requestUnfollow();
                    onEvent("my_profile_unfollow", String.valueOf(userId));
                } else {
                    requestFollow();
                    onEvent("my_profile_follow", String.valueOf(userId));
                }
                break;
            case R.id.layout_focus:
                params = new Bundle();
                // Type 0 opens the user's focus list, while the fans case below uses 1. Sex falls
                // back to 0 when the detail has not loaded yet.
                params.putInt("BUNDLE_TYPE", 0);
                params.putInt("BUNDLE_ID", userId);
                params.putInt("BUNDLE_PARAMS", null == userDetail ? 0 : userDetail.getSex());
                ActivityNavigator.startActivity(this, UserFocusActivity.class, params);
                break;
            case R.id.layout_fans:
                params = new Bundle();
                params.putInt("BUNDLE_TYPE", 1);
                params.putInt("BUNDLE_ID", userId);
                params.putInt("BUNDLE_PARAMS", null == userDetail ? 0 : userDetail.getSex());
                ActivityNavigator.startActivity(this, UserFocusActivity.class, params);
                break;
            case R.id.tv_contact:
                // Taps before the detail arrives do nothing, because the chat needs the full user
                // detail.
                if (userDetail != null) {
                    onEvent("msg_doctor_profile", String.valueOf(userId));
                    ChatSessionActivity.startChat(this, userDetail);
                }
                break;
            // 邀请访问
            case R.id.tv_choose:
                inviteVisit();
                break;
            case R.id.civ_user_header:
                FileEntity file = new FileEntity();
                // Without a detail, the viewer gets a single photo with an empty URL.
                file.setFileUrl(userDetail == null ? "" : userDetail.getAvatar());
                ArrayList<FileEntity> photos = new ArrayList<>();
                photos.add(file);
                PhotoPagerNetActivity.start(UserProfileActivity.this, 0, photos, v, false);
                // 动画效果
                this.overridePendingTransition(R.anim.sns_popup_enter_anim, R.anim.sns_popup_exit_anim);
                break;
            case R.id.iv_baiyi:
                ActivityNavigator.startPartnerDetail(mContext, userId);
                break;
            case R.id.ly_score:
                // Last case of the switch, so a missing break cannot fall through into anything.
                ActivityNavigator.startClinicalScore(mContext, userId);
        }
    }

    /**
     * Only the own profile reacts. The message is added as a delta, so a count of 12 with a
     * message of -1 shows 11.
     */
    @Subscribe
    public void onEventMainThread(EventMsg<Integer> event) {
        // 本人关注数变化
        if (isOwnProfile) {
            // Events of other types are ignored here.
            if (event != null && event.getType() == EventMsg.UPDATE_MY_FOCUS_COUNT) {
                concernDocsNo += event.getMessage();
                focusCountText.setText(CountFormatter.formatCount(concernDocsNo));
            }
        }
    }
}

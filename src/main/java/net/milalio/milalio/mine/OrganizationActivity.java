/*
 * Shows an organization profile: a header with avatar, name, counts and follow/contact controls,
 * plus two tabs built from OrganizationRequestFragment and OrganizationDetailFragment. onCreate
 * needs a UserBaseEntity in the BUNDLE_DATA extra. It compares that entity's id with the signed-in
 * user to pick the own or visitor layout, builds the tabs and requests the profile. Profile load,
 * follow, unfollow, blacklist and report each hand ApiClient3 or ReportApi a callback object
 * holding this activity. onClick routes taps by view id, and an EventBus subscription updates the
 * own focus count between onCreate and onDestroy.
 */
package net.milalio.milalio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.TabPagerAdapter;
import net.milalio.milalio.common.tracking.TrackEvent;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.msg.MsgChatActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.CommonTabViewPager;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.ProgressButon;
import net.milalio.milalio.widget.moremenu.MoreMenuPopup;
import net.milalio.milalio.widget.photoPickerView.PhotoPagerNetActivity;

/**
 * 机构信息
 */

public class OrganizationActivity extends BaseActivity implements View.OnClickListener {
    MilalioImageView avatarView;
    TextView nameView;
    ImageView levelView;
    TextView focusCountView;
    TextView fansCountView;
    ImageView baiyiView;
    /**
     * Focus total shown in focusCountView; UPDATE_MY_FOCUS_COUNT events add their Integer payload
     * to it.
     */
    int focusCount;
    int unusedCount;

    private RelativeLayout focusLayout;
    private RelativeLayout fansLayout;
    //用于显示进度条动画
    ProgressButon followButton;
    private CommonTabViewPager tabPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * onClick reads this to choose between unfollow and follow.
     */
    boolean following;
    boolean unusedFlag;
    boolean pendingFlag;
    /**
     * True when the target id equals the signed-in user's id; selects the layout and is passed to
     * both tabs as BUNDLE_TYPE.
     */
    boolean isOwnProfile;
    /**
     * Loaded profile of the target; while it is null the contact action does nothing and the
     * avatar viewer gets an empty URL.
     */
    UserDetailEntity userDetail;
    LoadingView loadingView;
    MoreMenuPopup morePopup;

    /**
     * Target id, cast from the entity's long id.
     */
    private int userId;
    /**
     * Stays 0 unless a signed-in account exists.
     */
    private int ownUserId;
    private long startTime;
    //保存业务跳转来源的消息类型
    private int sourceType;
    TextView addToBlacklist;
    TextView contactView;

    /**
     * Requests the target's details; the result goes to ProfileCallback, which is given this
     * activity.
     */
    private void loadProfile() {
        ApiClient3.getInstance().getUserDetail(userId, new ProfileCallback(this));
    }

    /**
     * Follow and unfollow both act on userId and report through their callback objects; onClick
     * starts the button's loading animation before calling either.
     */
    private void followUser() {
        ApiClient3.getInstance().follow(userId, new FollowCallback(this));
    }

    private void unfollowUser() {
        ApiClient3.getInstance().unfollow(userId, new UnfollowCallback(this));
    }

    /**
     * Asks before blacklisting; the choice is delivered to BlacklistConfirmListener or
     * BlacklistCancelListener.
     */
    final void showBlacklistConfirm() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.confirm_blacklist_user_tips));
        dialog.setPositiveButton(getString(R.string.yes), new BlacklistConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), new BlacklistCancelListener(this));
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    final void blacklistUser() {
        ApiClient3.getInstance().addToBlacklist(userId, new BlacklistCallback(this));
    }

    final void removeFromBlacklist() {
        ApiClient3.getInstance().removeFromBlacklist(userId, new RemoveBlacklistCallback(this));
    }

    /**
     * Report and cancel both use REPORT_TYPE_DOCTOR with the organization's userId.
     */
    final void reportUser() {
        ReportApi.report(ReportApi.ReportType.REPORT_TYPE_DOCTOR, userId, new ReportCallback(this));
    }

    final void cancelReport() {
        ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_DOCTOR, userId, new CancelReportCallback(this));
    }

    @Override
    protected void initActionBar(NavigationBar actionBar) {
        actionBar.setTitle(R.string.organization_profile);
        actionBar.setRightIcon(R.drawable.ic_title_bar_more);
        actionBar.setRightButtonOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact:
                // Chat opens only once the profile has loaded, passing the loaded entity and the
                // incoming sourceType on as BUNDLE_TYPE.
                if (userDetail != null) {
                    onEvent("msg_hospital_profile", String.valueOf(userId));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user", userDetail);
                    bundle.putInt("BUNDLE_TYPE", sourceType);
                    ActivityNavigator.startActivity(OrganizationActivity.this, MsgChatActivity.class, bundle);
                }
                break;
            // The focus and fans entries open UserFocusActivity with the same BUNDLE_ID and differ
            // only in BUNDLE_TYPE, 0 here and 1 below.
            case R.id.layout_focus:
                Bundle faBundle = new Bundle();
                faBundle.putInt("BUNDLE_TYPE", 0);
                faBundle.putInt("BUNDLE_ID", userId);
                ActivityNavigator.startActivity(OrganizationActivity.this, UserFocusActivity.class, faBundle);

                break;
            case R.id.layout_fans:
                Bundle ffBundle = new Bundle();
                ffBundle.putInt("BUNDLE_TYPE", 1);
                ffBundle.putInt("BUNDLE_ID", userId);
                ActivityNavigator.startActivity(OrganizationActivity.this, UserFocusActivity.class, ffBundle);

                break;
            case R.id.right_button_layout:
                // Skipped while the popup is already visible, so repeated taps do not show it
                // twice.
                if (morePopup != null && !morePopup.isShowing()) {
                    morePopup.showAtBottom(v);
                }
                break;

            // The follow button exists only in the visitor layout. Its loading animation starts
            // first, then the following flag decides which request runs and which tracking event
            // is logged.
            case R.id.pb_tv:
                followButton.startLoading();
                if (following) {
                    unfollowUser();
                    onEvent("myh_profile_unfollow", String.valueOf(userId));
                } else {
                    followUser();
                    onEvent("myh_profile_follow", String.valueOf(userId));
                }
                break;
            case R.id.iv_baiyi:
                ActivityNavigator.openBaiyiPage(mContext, userId);
                break;
            case R.id.organization_icon:
                // Opens a one-item photo viewer at position 0 with the avatar URL.
                FileEntity meidaFileEntity = new FileEntity();
                meidaFileEntity.setFileUrl(userDetail == null ? "" : userDetail.getAvatar());
                ArrayList<FileEntity> medias = new ArrayList<>();
                medias.add(meidaFileEntity);
                PhotoPagerNetActivity.start(this, 0, medias, v, false);
                overridePendingTransition(R.anim.sns_popup_enter_anim, R.anim.sns_popup_exit_anim);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        startTime = System.currentTimeMillis();
        Intent intent = getIntent();
        // Without an intent or a BUNDLE_DATA entity there is no target, so the screen closes at
        // once; EventBus is already registered by then and is released in onDestroy.
        if (intent == null) {
            finish();
            return;
        }
        sourceType = intent.getIntExtra("BUNDLE_TYPE", 0);
        UserBaseEntity dataEntity = (UserBaseEntity) intent.getParcelableExtra("BUNDLE_DATA");
        if (null == dataEntity) {
            finish();
            return;
        }
        userId = (int) dataEntity.getId();
        // For a new visitor ownUserId keeps its default 0, so the own layout is chosen only when
        // the target id is also 0.
        if (!AccountUtil.isNewVisitor()) {
            ownUserId = (int) AccountUtil.getUserId();
        }
        if (ownUserId == userId) {
            isOwnProfile = true;
            setContentView(R.layout.activity_organization_own);
        } else {
            isOwnProfile = false;
            setContentView(R.layout.activity_organization);
            // The follow button and contact view exist only in this layout; they start disabled
            // and route taps to onClick.
            followButton = (ProgressButon) findViewById(R.id.progressButton);
            contactView = (TextView) findViewById(R.id.contact);
            followButton.setButtonEnabled(false);
            contactView.setEnabled(false);
            followButton.setButtonListener(this);
            contactView.setOnClickListener(this);

        }

        avatarView = (MilalioImageView) findViewById(R.id.organization_icon);
        levelView = (ImageView) findViewById(R.id.organization_level);
        nameView = (TextView) findViewById(R.id.organization_name);
        addToBlacklist = (TextView) findViewById(R.id.organization_address);
        focusCountView = (TextView) findViewById(R.id.organization_focus_count);
        fansCountView = (TextView) findViewById(R.id.organization_fans_count);
        baiyiView = (ImageView) findViewById(R.id.iv_baiyi);
        focusLayout = (RelativeLayout) findViewById(R.id.layout_focus);
        fansLayout = (RelativeLayout) findViewById(R.id.layout_fans);
        tabPager = (CommonTabViewPager) findViewById(R.id.common_tab_viewpager);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        tabPager.setLineMargin(DensityUtils.dpToPx(25f));
        morePopup = new MoreMenuPopup(this);

        morePopup.showWithoutDoctorCircle();
        morePopup.setOnMenuItemClickListener(new ProfileMenuListener(this));
        // Loading is shown before loadProfile runs at the end of onCreate.
        loadingView.showLoading();
        tabPager.setTabDoubleClickListener(this);
        focusLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        baiyiView.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        List<String> labels = new ArrayList<>(2);
        labels.add(getString(R.string.organization_label_request));
        labels.add(getString(R.string.organization_label_detail));
        List<Class> fragments = new ArrayList<>(labels.size());
        fragments.add(OrganizationRequestFragment.class);
        fragments.add(OrganizationDetailFragment.class);
        List<Bundle> arguments = new ArrayList<>(labels.size());
        // One Bundle is shared by both tabs: start time as BUNDLE_DATA, target id as BUNDLE_ID and
        // isOwnProfile as BUNDLE_TYPE. OrganizationRequestFragment reads the last as its sort
        // flag, and OrganizationDetailFragment puts BUNDLE_ID into its page URL.
        Bundle bundle = new Bundle();
        bundle.putLong("BUNDLE_DATA", startTime);
        bundle.putInt("BUNDLE_ID", userId);
        bundle.putBoolean("BUNDLE_TYPE", isOwnProfile);
        arguments.add(bundle);
        arguments.add(bundle);
        pagerAdapter = new TabPagerAdapter<>(getSupportFragmentManager(), labels, fragments, arguments);
        tabPager.setPagerAdapter(pagerAdapter);

        // A limit equal to the two tabs creates both fragments up front, so both start their
        // loads.
        tabPager.setOffscreenPageLimit(labels.size());
        tabPager.getPager().setCurrentItem(0);
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg<Integer> message) {
        // Applies only on the own profile; the Integer payload is added to focusCount, e.g. 12
        // with a payload of -1 shows 11.
        if (isOwnProfile && message != null && message.getType() == EventMsg.UPDATE_MY_FOCUS_COUNT) {
            focusCount += message.getMessage();
            focusCountView.setText(String.valueOf(focusCount));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a my_profile_view tracking event with the target id each time the screen resumes.
        trackNextLevel(new TrackEvent("my_profile_view", String.valueOf(userId)).getName());
    }

}

/*
 * Shows a user's card with avatar, name, hospital and section (or address for agencies), a type or
 * gender icon and a QR code pointing at the user's home route. The More button opens a menu that
 * shares the card to several platforms or saves the card layout as an image. The user comes from
 * the BUNDLE_DATA extra, or from the BUNDLE_ID extra via the logged-in account or an API call.
 * bindUser fills the views, builds the QR bitmap and prepares the share parameters and analytics
 * labels that the share handler uses.
 */
package net.milalio.milalio.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;

import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ApiError;
import net.milalio.milalio.common.ResponseListener;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.sharesdk.SharePlatListAdapter;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.utils.ActionRouter;
import net.milalio.milalio.utils.AnalyticsUtils;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.widget.moremenu.MoreMenuPopup;

public class UserCardActivity extends net.milalio.milalio.common.BaseActivity2 implements View.OnClickListener {

    /**
     * Starts as the BUNDLE_ID extra and is overwritten with the user's own id in bindUser.
     */
    private int userId;
    UserDetailEntity user;
    private MilalioImageView avatarView;
    private TextView nameView;
    private TextView hospitalView;
    private TextView sectionView;
    private ImageView typeIcon;
    ImageView cardImage;
    LinearLayout cardLayout;
    MoreMenuPopup moreMenu;
    LoadingView loadingView;

    /**
     * Both stay null until prepareShareContent runs; reportShare checks them, so shares made
     * before the user is bound are not reported.
     */
    private HashMap<ShareSdkHelper.PlatformType, String> platformLabels;
    private String shareId;
    ShareSdkHelper.ShareContentParams shareParams;

    private void initViews() {
        cardLayout = ((LinearLayout) findViewById(R.id.ly_user_card));
        avatarView = (MilalioImageView) findViewById(R.id.iv_user_avatar);
        cardImage = (ImageView) findViewById(R.id.iv_user_card);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        hospitalView = (TextView) findViewById(R.id.tv_user_hospital_name);
        sectionView = (TextView) findViewById(R.id.tv_user_section_name);
        typeIcon = (ImageView) findViewById(R.id.iv_type);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        // The share targets arrive through itemClickListener; the save-picture entry is handled by
        // the menu-item listener below.
        moreMenu = new MoreMenuPopup(this);
        moreMenu.showWithoutDoctorCircle();
        moreMenu.setOnItemClickListener2(itemClickListener);
        moreMenu.addMenuItem(MenuItemType.SAVE_PICTURE);
        moreMenu.setOnMenuItemClickListener(new MoreMenuPopup.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View v, MenuItemType type) {
                switch (type) {
                    case SAVE_PICTURE:
                        saveCardImage(cardLayout);
                        break;
                }
            }
        });

        // Viewing one's own card reuses the cached account user, so no network request is made.
        if (userId == AccountUtil.getUserId()) {
            user = AccountUtil.getCurrentUser2();
        }

        // When the user came in the intent, or matched the account, binding happens at once;
        // otherwise a spinner shows until loadUser returns.
        if (user == null) {
            loadingView.showLoading();
            loadUser();
        } else {
            bindUser();

        }

    }


    /**
     * Maps menu entries to share platforms. Any other entry gives null, which does nothing and
     * leaves the menu open.
     */
    private SharePlatListAdapter.OnRecyclerViewItemClickListener itemClickListener
            = new SharePlatListAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, MenuItemType type) {
            ShareSdkHelper.PlatformType platformType;
            switch (type) {
                case FRIENDS:
                    platformType = ShareSdkHelper.PlatformType.SIXIN;
                    break;
                case WECHAT_CIRCLE:
                    platformType = ShareSdkHelper.PlatformType.WECHAT_MOMENTS;
                    break;
                case WECHAT:
                    platformType = ShareSdkHelper.PlatformType.WECHAT;
                    break;
                case QQ:
                    platformType = ShareSdkHelper.PlatformType.QQ;
                    break;
                case WEIBO:
                    platformType = ShareSdkHelper.PlatformType.SINA_WEIBO;
                    break;
                default:
                    platformType = null;
            }
            if (platformType != null) {
                // The install check is skipped for SIXIN and SINA_WEIBO. Other platforms that are
                // not installed get a toast naming the platform, and the menu stays open.
                if (!ShareSdkHelper.isAppInstalled(UserCardActivity.this, platformType)
                        && platformType != ShareSdkHelper.PlatformType.SIXIN && platformType != ShareSdkHelper.PlatformType.SINA_WEIBO) {
                    ToastUtils.show(mContext, getString(R.string.share_no_insall)
                            + platformType.getPlatformName());
                    return;
                }
                ShareSdkHelper.share(UserCardActivity.this, shareParams, platformType);
                if (shareId != null) {
                    reportShare(platformType);
                }
                moreMenu.dismiss();
            }
        }
    };

    private void saveCardImage(View view) {
        BitmapUtil.saveViewAsImage(this, view, true);
    }

    /**
     * Sends one analytics event whose value joins the platform's share label and shareId with a
     * comma; for shareId "42" that is the label followed by ",42". Platforms without a non-empty
     * label are not reported.
     */
    private void reportShare(ShareSdkHelper.PlatformType platformType) {
        if (platformLabels != null
                && !platformLabels.isEmpty()
                && !TextUtils.isEmpty(shareId)
                && platformLabels.containsKey(platformType)) {
            String label = platformLabels.get(platformType);
            if (!TextUtils.isEmpty(label)) {
                UmsAgent.onEvent(MilalioApp.getInstance(),
                        AnalyticsUtils.getPageTag(), label, platformType.getShareLabel() + "," + shareId);
            }
        }
    }

    /**
     * Requires user to be non-null. Agencies show their address and the organisation icon and
     * title. Everyone else shows hospital, section and title, with sex 2 giving the female icon
     * and any other value the male icon.
     */
    final void bindUser() {
        userId = (int) user.getId();
        avatarView.loadAvatar(user.getAvatar(), user);
        nameView.setText(user.getName());
        if (user.getType() == AccountUtil.UserType.AGENCY.getCode()) {
            if (user.getAddtionalInfo() != null) {
                sectionView.setText(user.getAddtionalInfo().getAddress());
            }
            typeIcon.setImageResource(R.mipmap.ic_card_organzition);

            mNavigationBar.setTitle(R.string.organization_card);
        } else {
            hospitalView.setText(user.getHospital());
            sectionView.setText(user.getSectionName() + " " + user.getTitleName());
            if (user.getSex() == 2)
                typeIcon.setImageResource(R.mipmap.ic_card_female);
            else
                typeIcon.setImageResource(R.mipmap.ic_card_male);
        }
        loadCardBitmap();
        prepareShareContent();
    }

    /**
     * The QR code encodes the /user/home route with userId and type, sized to three fifths of the
     * screen width, for example 648 px on a 1080 px screen. The bitmap is set on a global layout
     * callback, which also hides the spinner. That listener is never removed, so it repeats on
     * later layout passes, and a null bitmap leaves the spinner showing.
     */
    private void loadCardBitmap() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("type", String.valueOf(user.getType()));
        Uri uri = ActionRouter.buildUri("/user/home", params);
        int w = ScreenUtils.getScreenWidth() * 3 / 5;
        final Bitmap bitmap = ActionRouter.createQrCode(uri, null, w);

        if (bitmap != null) {
            cardImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    loadingView.hide();
                    cardImage.setImageBitmap(bitmap);
                }
            });
        }

    }

    private void prepareShareContent() {
        shareParams = new ShareSdkHelper.ShareContentParams();

        // For agencies the HTML intro is flattened to plain text, and ", address" is added to the
        // subtitle only when an intro exists. Missing additional info gives the default text,
        // while info with an empty intro gives empty content.
        if (user.getType() == AccountUtil.UserType.AGENCY.getCode()) {
            String content = "";
            String subtitle = "";
            UserAddInfoEntity userAddInfoEntity = user.getAddtionalInfo();
            if (userAddInfoEntity != null) {
                if (!TextUtils.isEmpty(userAddInfoEntity.getIntro())) {
                    content = Html.fromHtml(userAddInfoEntity.getIntro()).toString();
                    subtitle = "," + userAddInfoEntity.getAddress();
                }
            } else {
                content = getString(R.string.uer_profile_no_intro_share_content);
            }
            shareParams.setTitle(getString(R.string.organization_profile_share_title_extra, user.getName()));
            shareParams.setContent(content);
            shareParams.setImageUrl(user.getAvatar());
            shareParams.setTargetUrl(ApiUrls.USER_SHARE_URL + user.getId());
            shareParams.setTargetId(String.valueOf(user.getId()));
            shareParams.setType(String.valueOf(3));
            shareParams.setUserType(String.valueOf(user.getType()));
            shareParams.setSubtitle(user.getName() + subtitle);

        } else {
            // Non-agency users share their intro as stored, or the default text when it is absent
            // or empty.
            UserAddInfoEntity userAddInfoEntity = user.getAddtionalInfo();
            String content = "";
            if (userAddInfoEntity != null && !TextUtils.isEmpty(userAddInfoEntity.getIntro()))
                content = userAddInfoEntity.getIntro();
            else
                content = getString(R.string.uer_profile_no_intro_share_content);
            shareParams.setTitle(getString(R.string.user_profile_share_title_extra));
            shareParams.setContent(content);
            shareParams.setImageUrl(user.getAvatar());
            shareParams.setTargetUrl(ApiUrls.USER_SHARE_URL + user.getId());
            shareParams.setTargetId(String.valueOf(user.getId()));
            shareParams.setType(String.valueOf(3));
            shareParams.setUserType(String.valueOf(user.getType()));
            shareParams.setSubtitle(user.getName() + "," + user.getHospital());
        }
        // Every platform gets the same label, so reportShare distinguishes platforms only through
        // the platform's own share label.
        platformLabels = new HashMap<>();
        platformLabels.put(ShareSdkHelper.PlatformType.SIXIN, "my_card_share");
        platformLabels.put(ShareSdkHelper.PlatformType.WECHAT, "my_card_share");
        platformLabels.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS, "my_card_share");
        platformLabels.put(ShareSdkHelper.PlatformType.QQ, "my_card_share");
        platformLabels.put(ShareSdkHelper.PlatformType.SINA_WEIBO, "my_card_share");
        shareId = String.valueOf(user.getId());
    }

    /**
     * On success the fetched user is bound, and the spinner is hidden later by the QR layout
     * callback; on failure the spinner is hidden and a network-error toast is shown.
     */
    private void loadUser() {
        ApiClient3.getInstance().getUserDetail(userId, new ResponseListener<UserDetailEntity>() {
            @Override
            public void onSuccess(UserDetailEntity result, boolean loadMore) {
                user = result;
                bindUser();
            }

            @Override
            public void onFailure(ApiError error) {
                loadingView.hide();
                ToastUtils.show(mContext, getString(R.string.errornet));
            }
        });
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.mine_data_card);
        navigationBar.setRightIcon(R.drawable.ic_title_bar_more);
        navigationBar.setRightButtonOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button_layout:
                // Opens the menu only when it is not already showing, so repeated taps do not
                // stack popups.
                if (moreMenu != null) {
                    if (!moreMenu.isShowing()) {
                        moreMenu.showAtBottom(v);
                    }
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // An intent with no user and a BUNDLE_ID of 0 returns before setContentView, leaving the
        // activity without a layout.
        if (intent != null) {
            user = intent.getParcelableExtra("BUNDLE_DATA");
            if (user == null) {
                userId = intent.getIntExtra("BUNDLE_ID", 0);
                if (userId == 0) {
                    return;
                }
            }
        }

        setContentView(R.layout.activity_user_card);
        initViews();
    }

}

/*
 * Shows a QR code for either a circle (type 1) or a message group (type 2), with the type read
 * from the QRCODE_TYPE extra and the entity from the BUNDLE_DATA parcelable. loadContent fills the
 * header views and encodes a router protocol carrying the entity id into a bitmap. The share menu
 * is built on the first tap of the action bar's right button. That first tap also fills the
 * per-platform event names and share id that reportShare needs before it reports anything.
 */
package net.milalio.milalio.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qpdstudio.logger.Logger;
import com.wbtech.ums.UmsAgent;

import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.msg.view.MsgGroupAvatarView;
import net.milalio.milalio.sharesdk.SharePlatListAdapter;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.utils.ActionRouter;
import net.milalio.milalio.utils.AnalyticsUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.widget.moremenu.MoreMenuPopup;

public class QrcodeDetailsActivity extends BaseActivity2 {

    private ImageView detailsIcon;
    private MsgGroupAvatarView groupAvatar;
    private TextView titleView;
    private TextView extraView;
    private TextView tipsView;
    private LinearLayout iconLayout;
    View contentView;
    CircleItemEntity circleItem;
    Group group;
    ImageView qrcodeImage;
    MoreMenuPopup moreMenu;
    private HashMap<ShareSdkHelper.PlatformType, String> shareEventMap;

    int qrcodeType;
    private String shareId;

    private SharePlatListAdapter.OnRecyclerViewItemClickListener itemClickListener = new QrcodeItemClickListener(this);

    /**
     * Any type other than 1 or 2 falls back to the generic qrcode_title string.
     */
    private int titleForType(int qrcodeType) {
        int resTitle = R.string.qrcode_title;
        switch (qrcodeType) {
            case 1:
                resTitle = R.string.more_item_circle_qrcode;
                break;
            case 2:
                resTitle = R.string.msg_group_qrcode_title;
                break;
        }
        return resTitle;
    }

    private void loadContent() {
        Bitmap bitmap;
        Map<String, String> params;
        // Stays empty for a type other than 1 or 2, and then the QR code is built from an empty
        // string.
        String protocol = "";
        Logger.d(qrcodeType + " ");
        if (qrcodeType == 1) {
            circleItem = getIntent().getParcelableExtra("BUNDLE_DATA");
            Logger.object(circleItem);
            params = new HashMap<>();
            // The protocol carries only the circle id; for example, id 42 becomes a circleId
            // parameter of "42" on /circle/detail.
            params.put("circleId", String.valueOf(circleItem.getId()));
            protocol = ActionRouter.buildProtocol("/circle/detail", params);

            titleView.setText(circleItem.getName());
            detailsIcon.setImageResource(R.drawable.ic_launcher);
            // The extra line is the follower count immediately followed by the fans label, for
            // example 120 and that label joined with no separator.
            String txtExtra = circleItem.getCounterEntity().getFollow() + getResources().getString(R.string.fans);
            extraView.setText(txtExtra);
            String to = getString(R.string.main_label_hub);
            tipsView.setText(getString(R.string.qrcode_scan_join_tips, to));
        } else if (qrcodeType == 2) {
            detailsIcon.setVisibility(View.GONE);
            extraView.setVisibility(View.GONE);
            group = getIntent().getParcelableExtra("BUNDLE_DATA");
            params = new HashMap<>();
            params.put("groupId", String.valueOf(group.getId()));
            protocol = ActionRouter.buildProtocol("/message/groups/join/result", params);
            String to = getString(R.string.msg_contact_group);
            tipsView.setText(getString(R.string.qrcode_scan_join_tips, to));
            titleView.setText(group.getName());
            // The stacked group avatars take the place of the single icon hidden above.
            groupAvatar.setOverLapPercent(1, 3);
            groupAvatar.setGroupResource2(group.getAvatars());
            groupAvatar.setVisibility(View.VISIBLE);
        }

        // The QR side is three fifths of the screen width, for example 1080 * 3 / 5 = 648 px on a
        // 1080 px wide screen.
        bitmap = ActionRouter.createQrBitmap(protocol, null, ScreenUtils.getScreenWidth() * 3 / 5);

        if (bitmap != null) {
            // The bitmap goes to a global layout listener rather than straight into the view, so
            // it is applied after the image view is laid out. A null bitmap leaves the image
            // empty.
            qrcodeImage.getViewTreeObserver().addOnGlobalLayoutListener(new QrcodeLayoutListener(this, bitmap));
        }
    }

    private void bindViews(View view) {
        contentView = view.findViewById(R.id.content);
        qrcodeImage = (ImageView) view.findViewById(R.id.qrcode_image);
        detailsIcon = (ImageView) view.findViewById(R.id.qrcode_details_icon);
        groupAvatar = (MsgGroupAvatarView) view.findViewById(R.id.msg_group_avatar);
        titleView = (TextView) view.findViewById(R.id.title);
        extraView = (TextView) view.findViewById(R.id.extra);
        tipsView = (TextView) view.findViewById(R.id.tips);
        iconLayout = (LinearLayout) view.findViewById(R.id.ll_icon);
    }

    /**
     * share sdk 上报
     *
     * @param platform
     */
    void reportShare(ShareSdkHelper.PlatformType platform) {
        // Each guard returns silently, so nothing is reported before prepareShare has filled the
        // map and shareId, or for a platform missing from the map.
        if (shareEventMap == null || shareEventMap.isEmpty()) return;
        if (TextUtils.isEmpty(shareId)) return;
        if (!shareEventMap.containsKey(platform)) return;
        String event = shareEventMap.get(platform);
        if (!TextUtils.isEmpty(event)) {
            Logger.tag("yjt").d("%s shareEvent platformType=%s", getClass().getSimpleName(), platform.getShareLabel());
            // The event value joins the platform's share label and the entity id with a comma, for
            // example "label,42" for id 42.
            UmsAgent.onEvent(MilalioApp.getAppContext(), AnalyticsUtils.getCurrentPageName(),
                    event, platform.getShareLabel() + "," + shareId);
        }
    }

    private void prepareShare() {
        // Circles are shared with type "4" and an empty image, and groups with type "6" and a null
        // target URL. Any other type leaves the event map null.
        String title = "", content = "", image = "", targetUrl = "", shareType = "";

        if (qrcodeType == 1) {

            title = getString(R.string.circle_share_title_label, circleItem.getName());
            // getDesc must not return null here, since trim is called on its result.
            content = circleItem.getDesc().trim();
            targetUrl = ApiUrls.CIRCLE_SHARE_URL + circleItem.getId();
            shareType = String.valueOf(4);
            String shareMedlinkUrl = String.valueOf(circleItem.getId());
            String shareQrcodeTitle = title;
            moreMenu.share(title, content, image, targetUrl, shareType, shareMedlinkUrl, shareQrcodeTitle);
            shareEventMap = new HashMap<>();
            shareEventMap.put(ShareSdkHelper.PlatformType.SIXIN, "circle_qrcode_share");
            shareEventMap.put(ShareSdkHelper.PlatformType.WECHAT, "circle_qrcode_share");
            shareEventMap.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS, "circle_qrcode_share");
            shareEventMap.put(ShareSdkHelper.PlatformType.QQ, "circle_qrcode_share");
            shareEventMap.put(ShareSdkHelper.PlatformType.SINA_WEIBO, "circle_qrcode_share");
            shareId = String.valueOf(circleItem.getId());
        } else if (qrcodeType == 2) {

            title = group.getName();
            content = String.valueOf(group.getGroupMemberCount());
            // The group's avatar list is serialised to JSON with Gson and passed in the image
            // slot.
            image = new Gson().toJson(group.getAvatars());
            shareType = String.valueOf(6);
            String shareMedlinkUrl = String.valueOf(group.getId());
            String shareQrcodeTitle = title;
            moreMenu.share(title, content, image, null, shareType, shareMedlinkUrl, shareQrcodeTitle);
            shareEventMap = new HashMap<>();
            shareEventMap.put(ShareSdkHelper.PlatformType.SIXIN, "msg_group_chat_qr_code_share");
            shareEventMap.put(ShareSdkHelper.PlatformType.WECHAT, "msg_group_chat_qr_code_share");
            shareEventMap.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS, "msg_group_chat_qr_code_share");
            shareEventMap.put(ShareSdkHelper.PlatformType.QQ, "msg_group_chat_qr_code_share");
            shareEventMap.put(ShareSdkHelper.PlatformType.SINA_WEIBO, "msg_group_chat_qr_code_share");
            shareId = String.valueOf(group.getId());
        }
    }

    final void showMoreMenu(View anchor) {
        // The popup is built and prepareShare runs only on the first call; later calls reuse it.
        // Share data therefore reflects the entity as it was at that first tap.
        if (moreMenu == null) {
            moreMenu = new MoreMenuPopup(QrcodeDetailsActivity.this);
            moreMenu.showWithoutDoctorCircle();
            moreMenu.setMenuItems(new MenuItemType[]{MenuItemType.SAVE_PICTURE});
            moreMenu.setOnItemClickListener2(itemClickListener);
            moreMenu.setOnMenuItemClickListener(new MoreMenuListener(this));
            prepareShare();
        }
        moreMenu.showAtBottom(anchor);
    }

    @Override
    public void finish() {
        // The slide-out transition is set right after super.finish so it applies to this exit.
        // Only circle codes use it, matching the entry animation set in onCreate.
        super.finish();
        if (qrcodeType == 1) {
            overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
        }
    }

    @Override
    protected void initActionBar(NavigationBar mActionBar) {
        super.initActionBar(mActionBar);
        // A missing QRCODE_TYPE extra yields -1 and throws, so every caller must pass a type.
        qrcodeType = getIntent().getIntExtra("QRCODE_TYPE", -1);
        if (qrcodeType == -1) {
            throw new RuntimeException("qrcode type is invalid!!!");
        }
        mActionBar.setTitle(titleForType(qrcodeType));
        mActionBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
        mActionBar.setRightButtonOnClickListener(new ActionBarRightClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (qrcodeType == 1) {
            overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        }
        // Views are bound before loadContent, which writes into them.
        View view = getLayoutInflater().inflate(R.layout.activity_qrcode_details, null);
        setContentView(view);
        bindViews(view);
        loadContent();
    }
}

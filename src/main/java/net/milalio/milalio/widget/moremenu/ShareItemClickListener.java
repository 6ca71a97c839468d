/*
 * Handles a tap on a share platform row. It maps the tapped menu kind to a share platform,
 * optionally puts that platform's own link on the popup's share parameters, and asks
 * ShareSdkHelper to share. The popup is closed in every case.
 */
package net.milalio.milalio.widget.moremenu;

import android.text.TextUtils;
import android.view.View;

import net.milalio.milalio.sharesdk.SharePlatListAdapter;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;

/**
 * Shares the popup's content to the tapped platform (with the platform's own link when one was
 * given), then closes the popup.
 */
class ShareItemClickListener implements SharePlatListAdapter.OnRecyclerViewItemClickListener {

    private final MoreMenuPopup popup;

    ShareItemClickListener(MoreMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(View view, MenuItemType type) {
        // Null for any kind that is not a share target.
        ShareSdkHelper.PlatformType platform = platformOf(type);
        ShareSdkHelper.ShareContentParams params = popup.getShareParams();
        // With no platform or no share parameters nothing is shared, but the popup still closes.
        if (platform != null && params != null) {
            // An empty or missing per-platform link leaves the parameters' existing target link
            // unchanged.
            if (popup.platformUrls != null && !TextUtils.isEmpty(popup.platformUrls.get(platform))) {
                params.setTargetUrl(popup.platformUrls.get(platform));
            }
            ShareSdkHelper.share(popup.context, params, platform);
        }
        // Runs whether or not a share was started.
        popup.dismiss();
    }

    private static ShareSdkHelper.PlatformType platformOf(MenuItemType type) {
        switch (type) {
            case FRIENDS:
                return ShareSdkHelper.PlatformType.SIXIN;
            case DOCTORS_CIRCLE:
                return ShareSdkHelper.PlatformType.DOCTORS_CIRCLE;
            case WECHAT:
                return ShareSdkHelper.PlatformType.WECHAT;
            case WECHAT_CIRCLE:
                return ShareSdkHelper.PlatformType.WECHAT_MOMENTS;
            case QQ:
                return ShareSdkHelper.PlatformType.QQ;
            case WEIBO:
                return ShareSdkHelper.PlatformType.SINA_WEIBO;
            default:
                return null;
        }
    }
}

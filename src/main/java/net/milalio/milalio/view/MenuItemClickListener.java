/*
 * Turns the tapped menu item into a share platform. When there is both a platform and share
 * parameters, it records an analytics event and starts the share. The popup is dismissed after
 * every tap, including items with no platform and popups without share parameters.
 */
package net.milalio.milalio.view;

import android.view.View;

import com.wbtech.ums.UmsAgent;

import net.milalio.milalio.sharesdk.SharePlatListAdapter;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.utils.AnalyticsUtils;

/**
 * Shares the popup's content to the tapped platform, counts it under the popup's event (labelled
 * per platform), then closes the popup.
 */
class MenuItemClickListener implements SharePlatListAdapter.OnRecyclerViewItemClickListener {

    private final MoreMenuPopupView popup;

    MenuItemClickListener(MoreMenuPopupView popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(View view, MenuItemType type) {
        ShareSdkHelper.PlatformType platform = platformOf(type);
        if (platform != null && popup.mShareParams != null) {
            // Without an event id the share goes ahead without being counted.
            if (popup.eventId != null) {
                // Without eventParams the platform's own share label is used; otherwise the label
                // is looked up by platform in eventParams.
                String label = popup.eventParams == null ? platform.getShareLabel() : popup.eventParams.get(platform);
                UmsAgent.onEvent(popup.mContext, AnalyticsUtils.getPageName(), popup.eventId, label);
            }
            ShareSdkHelper.share(popup.mContext, popup.mShareParams, platform);
        }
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
            // Items other than the six share targets give null, so the tap only closes the popup.
            default:
                return null;
        }
    }
}

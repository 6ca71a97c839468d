/*
 * Maps a tapped share item to its ShareSdkHelper platform, shares the menu's share params there,
 * reports the share and closes the menu. It reaches into the activity's moreMenu both for the
 * params and for the dismissal.
 */
package net.milalio.milalio.common;

import android.view.View;

import net.milalio.milalio.sharesdk.SharePlatListAdapter;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;

/**
 * Shares the QR code page's content to the tapped platform, reports it and closes the menu.
 */
class QrcodeItemClickListener implements SharePlatListAdapter.OnRecyclerViewItemClickListener {

    private final QrcodeDetailsActivity activity;

    QrcodeItemClickListener(QrcodeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, MenuItemType type) {
        ShareSdkHelper.PlatformType platform;
        switch (type) {
            case FRIENDS:
                platform = ShareSdkHelper.PlatformType.SIXIN;
                break;
            case WECHAT:
                platform = ShareSdkHelper.PlatformType.WECHAT;
                break;
            case WECHAT_CIRCLE:
                platform = ShareSdkHelper.PlatformType.WECHAT_MOMENTS;
                break;
            case QQ:
                platform = ShareSdkHelper.PlatformType.QQ;
                break;
            case WEIBO:
                platform = ShareSdkHelper.PlatformType.SINA_WEIBO;
                break;
            default:
                // Item types without a platform return before sharing, so nothing is reported and
                // the menu stays open.
                return;
        }
        ShareSdkHelper.share(activity, activity.moreMenu.getShareParams(), platform);
        // The report goes out right after share is called, with the same platform, before the menu
        // closes.
        activity.reportShare(platform);
        activity.moreMenu.dismiss();
    }
}

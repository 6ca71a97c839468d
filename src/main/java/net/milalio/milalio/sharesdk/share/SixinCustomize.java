/*
 * Custom ShareSDK platform that does no network share. Instead, doShare rebuilds a
 * ShareContentParams from the prepared ShareParams plus the extra params stored by ShareSdkHelper,
 * then opens RecentShareContactActivity with it on top of the current activity.
 */
package net.milalio.milalio.sharesdk.share;

import android.os.Bundle;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.msg.RecentShareContactActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ToastUtils;

/* 自定义私信分享平台
*
* */
public class SixinCustomize extends CustomPlatform {

    /**
     * The simple class name is both the registered platform name and the value ShareSdkHelper
     * compares platform types against.
     */
    public static final String NAME = SixinCustomize.class.getSimpleName();

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Always returns true, so ShareSDK goes straight to doShare with no authorization step.
     */
    @Override
    protected boolean checkAuthorize(int action, Object actionData) {
        // 返回是否通过验证
        return true;
    }

    @Override
    protected void doShare(Platform.ShareParams shareParams) {
        // Title, text, image URL and URL come from ShareParams as share() prepared them, so for
        // most types the title is already the subtitle.
        ShareContentParams.Builder builder = new ShareContentParams.Builder().title(shareParams.getTitle()).content(shareParams.getText())
                .imageUrl(shareParams.getImageUrl()).targetUrl(shareParams.getUrl());
        ShareContentParams params = shareParams.get(ShareSdkHelper.SHARE_EXTRA_PARAMS_KEY, ShareContentParams.class);
        if (params != null) {
            builder.type(params.getType()).userType(params.getUserType())
                    .targetId(params.getTargetId()).sourceId(params.getSourceId())
                    .subtitle(params.getSubtitle()).jumpUrl(params.getJumpUrl()).extra(params.getExtra())
                    .from(params.getFrom());
            Bundle bundle = new Bundle();
            ShareContentParams contentParams = builder.build();
            // The platform's listener travels inside the parcelable params, stored under
            // "BUNDLE_DATA", into the launched activity.
            contentParams.setActionListener(listener);
            bundle.putParcelable("BUNDLE_DATA", contentParams);
            ActivityNavigator.startActivity(ActivityStack.getTopActivity(), RecentShareContactActivity.class, bundle);
        } else {
            // Without the extra params, a failure toast is shown and the listener gets onError
            // with code -1.
            ToastUtils.showMessageRes(MilalioApp.getApplication().getApplicationContext(), R.string.msg_share_failed);
            if (listener != null) {
                listener.onError(this, -1, new Throwable(""));
            }
        }
    }

}

/*
 * A custom ShareSDK platform that copies the share's title, text, image URL and link into a
 * ShareSdkHelper.ShareContentParams. It then adds up to four custom flags as type, target id,
 * source id and user type, and opens SimpleUserListActivity with the params inside a Bundle.
 * Authorization always succeeds, and getName returns the simple class name.
 */
package net.milalio.milalio.sharesdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import net.milalio.milalio.detail.SimpleUserListActivity;
import net.milalio.milalio.util.ActivityNavigator;

public class SixinCustomize extends CustomPlatform {

    /**
     * Simple class name; getName reports this as the platform name.
     */
    public static final String NAME = SixinCustomize.class.getSimpleName();

    public SixinCustomize(Context context) {
        super(context);
    }

    @Override
    protected boolean checkAuthorize(int i, Object o) {
        return true;
    }

    @Override
    protected void doShare(Platform.ShareParams shareParams) {
        Bundle bundle = new Bundle();
        // Both integer extras are set to 1 next to the data; how they are read is up to the
        // receiving screen.
        bundle.putInt("extra_type", 1);
        bundle.putInt("BUNDLE_TYPE", 1);
        ShareSdkHelper.ShareContentParams params1 = new ShareSdkHelper.ShareContentParams();
        params1.setTitle(shareParams.getTitle());
        params1.setContent(shareParams.getText());
        params1.setImageUrl(shareParams.getImageUrl());
        params1.setTargetUrl(shareParams.getUrl());

        String[] flags = shareParams.getCustomFlag();
        // Flags stay strings here, unlike in DoctorsCircleCustomize, so nothing is parsed. Empty
        // entries and indexes past 3 are skipped.
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                switch (i) {
                    case 0:
                        if (!TextUtils.isEmpty(flags[0])) {
                            params1.setType(flags[0]);
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(flags[1])) {
                            params1.setTargetId(flags[1]);
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(flags[2])) {
                            params1.setSourceId(flags[2]);
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(flags[3])) {
                            params1.setUserType(flags[3]);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // putParcelable only accepts a Parcelable, so ShareContentParams has to implement it for
        // this call to compile.
        bundle.putParcelable("BUNDLE_DATA", params1);
        ActivityNavigator.startActivity(getContext(), SimpleUserListActivity.class, bundle);

    }

    @Override
    public String getName() {
        return NAME;
    }
}

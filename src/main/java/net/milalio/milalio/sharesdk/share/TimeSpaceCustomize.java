/*
 * Custom platform that packs the share into a JSON "feed" string of title, cover, type, group name
 * and jump URL. It then launches the "TSPublish" React screen with that string, and reports
 * onComplete as soon as the screen is launched.
 */
package net.milalio.milalio.sharesdk.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义时空分享平台
 */
public class TimeSpaceCustomize extends CustomPlatform {

    public static final String NAME = TimeSpaceCustomize.class.getSimpleName();

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected boolean checkAuthorize(int action, Object actionData) {
        // 返回是否通过验证
        return true;
    }

    @Override
    protected void doShare(Platform.ShareParams shareParams) {
        Context context = ActivityStack.getTopActivity();
        // With no top activity, nothing happens and no callback is made.
        if (context != null) {
            ShareContentParams params = shareParams.get(ShareSdkHelper.SHARE_EXTRA_PARAMS_KEY, ShareContentParams.class);
            if (params != null) {

                JSONObject json = new JSONObject();
                try {

                    // The timespace type decides the cover: TYPE_IMAGE uses the local image path
                    // and any other type uses the image URL.
                    int timespaceType = params.getTimespaceType();
                    String title = shareParams.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        int index;
                        //去掉标题后面的应用名后缀
                        if ((index = title.lastIndexOf("-示例")) != -1) {
                            title = title.substring(0, index);
                        }
                    }
                    json.put("title", title);
                    json.put("cover", timespaceType == TimeSpaceShareType.TYPE_IMAGE ? shareParams.getImagePath() : shareParams.getImageUrl());
                    json.put("type", timespaceType);
                    json.put("groupName", params.getGroupName());
                    json.put("jumpUrl", params.getJumpUrl());

                } catch (JSONException e) {
                    // If a put fails, the partly filled object is still sent below.
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("feed", json.toString());

                MilalioReactActivity.launchTSReactActivity(context, "TSPublish", bundle);

                if (listener != null) {
                    listener.onComplete(this, 0, null);
                }
            } else {
                // Missing extra params only show a failure toast; the listener gets neither error
                // nor completion.
                ToastUtils.showMessageRes(context.getApplicationContext(), R.string.msg_share_failed);
            }
        }
    }

}

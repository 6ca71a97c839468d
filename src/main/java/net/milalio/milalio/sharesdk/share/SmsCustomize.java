/*
 * Custom platform that opens the system SMS composer, with the extra params' content as the body
 * and its extra field as the address. It reports onComplete right after starting the activity, not
 * after a message is sent.
 */
package net.milalio.milalio.sharesdk.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import net.milalio.milalio.app.ActivityStack;

public class SmsCustomize extends CustomPlatform {

    public static final String NAME = SmsCustomize.class.getSimpleName();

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
        // With no top activity, nothing is started and the listener is not called.
        Context context = ActivityStack.getTopActivity();
        if (context != null) {
            ShareContentParams params = shareParams.get(ShareSdkHelper.SHARE_EXTRA_PARAMS_KEY, ShareContentParams.class);
            String content = params.getContent();
            // The "smsto:" URI carries no number; the recipient goes through the "address" extra
            // instead.
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", content);
            intent.putExtra("address", params.getExtra());
            context.startActivity(intent);
            if (listener != null) {
                listener.onComplete(this, 0, null);
            }
        }
    }

}

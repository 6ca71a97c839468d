/*
 * Keeps the older share API working on top of the live share helper. A process-wide singleton
 * holds the application context, and its share calls pass PlatformType's SDK platform name
 * straight through to the live helper. Its dialogs build a MsgShareDialogFragment for sending
 * content in a private message. PlatformType ties each target to its SDK name, logo, label string
 * and statistics key. The nested ShareContentParams adds string setters over the live params
 * class.
 */
package net.milalio.milalio.sharesdk;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.msg.MsgShareDialogFragment;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.sharesdk.share.ShareType;
import net.milalio.milalio.sharesdk.share.SixinCustomize;
import net.milalio.milalio.sharesdk.share.TimeSpaceCustomize;

/**
 * The older share entry: platforms as {@link PlatformType}, and the private-message share dialog.
 * The sharing itself is done by the live {@link net.milalio.milalio.sharesdk.share.ShareSdkHelper}.
 */
public class ShareSdkHelper {

    /** The share content; the live share layer takes it as it is. */
    public static class ShareContentParams extends net.milalio.milalio.sharesdk.share.ShareContentParams {

        /** The old screens pass the numbers as text; text that is no number counts as 0. */
        public void setType(String type) {
            // The text is parsed as a long and then cast to int, so values past the int range
            // wrap: "4294967297" becomes 1.
            setType((int) number(type));
        }

        public void setTargetId(String targetId) {
            // Target ids keep the full long range. The text is trimmed first, so " 12 " becomes
            // 12, while null or "abc" becomes 0.
            setTargetId(number(targetId));
        }

        public void setUserType(String userType) {
            setUserType((int) number(userType));
        }

        private static long number(String text) {
            try {
                return text == null ? 0 : Long.parseLong(text.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** Told which button of the share dialog was pressed. */
    public interface ShareDialogCallBack {
        void positiveClick();

        void negaticeClick();
    }

    /**
     * Each constant holds four values: the SDK platform name used for sharing, the logo drawable,
     * the label string resource and the statistics key. The order matches the share panel's order.
     */
    public enum PlatformType {
        SIXIN(SixinCustomize.NAME, R.mipmap.sharesdk_ic_milalio, R.string.med_friend, "sixin"),
        DOCTORS_CIRCLE(TimeSpaceCustomize.NAME, R.drawable.ic_doctor_circle_repaint_default, R.string.doctor_circle, "doctors_circle"),
        WECHAT(Wechat.NAME, R.mipmap.sharesdk_ic_wechat, R.string.wetchat_share, "wechat"),
        WECHAT_MOMENTS(WechatMoments.NAME, R.mipmap.sharesdk_ic_wechat_moments, R.string.wetchat_circle, "wechat_moments"),
        QQ(cn.sharesdk.tencent.qq.QQ.NAME, R.mipmap.sharesdk_ic_qq, R.string.QQ, "qq"),
        SINA_WEIBO(SinaWeibo.NAME, R.mipmap.sharesdk_ic_sina, R.string.sina_weibo, "sina_weibo");

        private final String platform;
        private final int logo;
        private final int label;
        private final String shareLabel;

        PlatformType(String platform, int logo, int label, String shareLabel) {
            this.platform = platform;
            this.logo = logo;
            this.label = label;
            this.shareLabel = shareLabel;
        }

        /** The name shown to the user. */
        public String getPlatformName() {
            // The label is looked up through the app context on each call instead of being cached.
            return MilalioApp.getAppContext().getString(label);
        }

        public String getName() {
            return getPlatformName();
        }

        public int getPlatformLogo() {
            return logo;
        }

        /** The platform's key in share statistics. */
        public String getShareLabel() {
            return shareLabel;
        }

        /** Whether the share stays inside this app (no other app needed). */
        boolean isInApp() {
            // Only SIXIN and DOCTORS_CIRCLE count as in-app; isAppInstalled reports both as always
            // available.
            return this == SIXIN || this == DOCTORS_CIRCLE;
        }
    }

    private static ShareSdkHelper instance;

    private final Context context;

    private ShareSdkHelper(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two threads calling it for the first time cannot create two instances.
     * After the first call, the context argument is ignored.
     */
    public static synchronized ShareSdkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareSdkHelper(context);
        }
        return instance;
    }

    /** True for the in-app platforms, else whether the platform's app is installed. */
    public static boolean isAppInstalled(Context context, PlatformType type) {
        if (type.isInApp()) {
            return true;
        }
        // Looks up the ShareSDK platform by its registered name. A null lookup counts as not
        // installed; otherwise isClientValid decides.
        Platform platform = ShareSDK.getPlatform(type.platform);
        return platform != null && platform.isClientValid();
    }

    public static void share(Context context, net.milalio.milalio.sharesdk.share.ShareContentParams params, PlatformType type) {
        net.milalio.milalio.sharesdk.share.ShareSdkHelper.share(type.platform, params);
    }

    public void share(PlatformType type, net.milalio.milalio.sharesdk.share.ShareContentParams params) {
        share(context, params, type);
    }

    /**
     * Returns the subclass with text setters, so callers can still add the type and ids as
     * strings.
     */
    public ShareContentParams buildShareParams(String title, String content, String imageUrl, String targetUrl) {
        ShareContentParams params = new ShareContentParams();
        params.setTitle(title);
        params.setContent(content);
        params.setImageUrl(imageUrl);
        params.setTargetUrl(targetUrl);
        return params;
    }

    /** Asks whether to send the content to user in a private message, and sends it on yes. */
    public void showShareDialog(UserBaseEntity user, net.milalio.milalio.sharesdk.share.ShareContentParams params,
                                FragmentActivity activity) {
        showShareDialog(user, params, activity, null);
    }

    public void showShareDialog(UserBaseEntity user, net.milalio.milalio.sharesdk.share.ShareContentParams params,
                                FragmentActivity activity, final ShareDialogCallBack callBack) {
        // The recipient is handed over as a UserDetailEntity; a base user is converted first.
        final MsgShareDialogFragment dialog = MsgShareDialogFragment.newInstance(params, toDetailUser(user));
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; positiveClick runs before the dialog is dismissed.
                if (callBack != null) {
                    callBack.positiveClick();
                }
                dialog.dismiss();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "share");
    }

    /** Asks whether to share the group's card into its chat, and sends it on yes. */
    public void showShareGroupToChatDialog(UserDetailEntity group, FragmentActivity activity) {
        ShareContentParams params = new ShareContentParams();
        // Builds a group card with four values: ShareType.TYPE_GROUP, the group's name as title,
        // its avatar as image and its id as target. The same id is also given to the dialog.
        params.setType(ShareType.TYPE_GROUP);
        params.setTitle(group.getName());
        params.setImageUrl(group.getAvatar());
        params.setTargetId(group.getId());
        final MsgShareDialogFragment dialog = MsgShareDialogFragment.newInstance(params, group.getId());
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "share");
    }

    private static UserDetailEntity toDetailUser(UserBaseEntity user) {
        // A UserDetailEntity is reused as it is. Any other user is copied into a new entity that
        // carries only id, name, avatar and type. user must not be null.
        if (user instanceof UserDetailEntity) {
            return (UserDetailEntity) user;
        }
        UserDetailEntity detail = new UserDetailEntity();
        detail.setId(user.getId());
        detail.setName(user.getName());
        detail.setAvatar(user.getAvatar());
        detail.setType(user.getType());
        return detail;
    }
}

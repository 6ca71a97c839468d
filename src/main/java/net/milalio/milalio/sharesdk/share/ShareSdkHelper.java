/*
 * Builds the app's share flow on top of ShareSDK. init sets up the SDK, registers the three custom
 * platforms and sets network timeouts. setShareData turns a ShareContentParams into a dialog with
 * a row of platform tiles; each tile logs a tracking event and then calls share. share maps the
 * params onto a Platform.ShareParams for the chosen platform and hands it to ShareSDK. Custom
 * platforms also get the whole ShareContentParams under SHARE_EXTRA_PARAMS_KEY, so their doShare
 * can read fields that ShareParams does not carry. share writes back into the params it is given
 * (target URL and content), so the caller's object changes after a share.
 */
package net.milalio.milalio.sharesdk.share;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;
import com.mob.MobSDK;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.AwardEntity;
import net.milalio.milalio.entity.TaskAwardEntity;
import net.milalio.milalio.sharesdk.DialogFragmentHelper;
import net.milalio.milalio.sharesdk.ShareUtil;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.StorageUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 分享SDK工具类
 */
public class ShareSdkHelper {

    /**
     * Key under which share() stores the original ShareContentParams inside ShareParams for
     * CustomPlatform targets. SixinCustomize, SmsCustomize and TimeSpaceCustomize read it back
     * with this same key, so renaming it on one side breaks them.
     */
    public static final String SHARE_EXTRA_PARAMS_KEY = "Share_extra";

    /**
     * 初始化
     */
    public static void init(){
        // MobSDK is initialised with the application context before the registrations. Registering
        // the custom classes is what lets ShareSDK.getPlatform(NAME) in share() resolve
        // SixinCustomize.NAME, TimeSpaceCustomize.NAME and SmsCustomize.NAME.
        MobSDK.init(MilalioApp.getApplication().getApplicationContext());
        ShareSDK.registerPlatform(SixinCustomize.class);
        ShareSDK.registerPlatform(TimeSpaceCustomize.class);
        ShareSDK.registerPlatform(SmsCustomize.class);

        // Both timeouts are in milliseconds, so 20000 gives ShareSDK 20 seconds each to connect
        // and to read.
        ShareSDK.setConnTimeout(20000);
        ShareSDK.setReadTimeout(20000);
    }


    /**
     * @param params
     * @return dialogFragment
     */
    public static DialogFragment setShareData(final ShareContentParams params) {
        // Passes a null listener, so share() sets no listener on the platform and its early error
        // returns report to no one. This differs from the two-argument share(), which supplies a
        // SimplePlatformActionListener.
        return setShareData(params, null);
    }

    /**
     * @param params
     * @param listener
     * @return dialogFragment
     */
    public static DialogFragment setShareData(final ShareContentParams params, final PlatformActionListener listener) {
        // The adapter keeps this list, so its order is the left-to-right order of the tiles.
        final List<SharePlatformType> data = new ArrayList<>();
        // A null type list gives six default tiles. SMS is in neither the default list nor the
        // switch below, so this dialog never offers it.
        if (params.getTypes() == null) {
            //默认分享平台
            data.add(SharePlatformType.TIMESPACE);
            data.add(SharePlatformType.MILALIO);
            data.add(SharePlatformType.WETCAHT);
            data.add(SharePlatformType.WETCHATCIRCLE);
            data.add(SharePlatformType.QQ);
            data.add(SharePlatformType.SINA);
        } else {
            // Unknown strings are skipped without error, repeated strings add repeated tiles, and
            // an empty list gives an empty row. For example, ["wechat", "sina", "sms"] yields the
            // WETCAHT and SINA tiles only.
            for (String type : params.getTypes()) {
                switch (type) {
                    case "qq":
                        data.add(SharePlatformType.QQ);
                        break;
                    case "wechat":
                        data.add(SharePlatformType.WETCAHT);
                        break;
                    case "timeline":
                        data.add(SharePlatformType.WETCHATCIRCLE);
                        break;
                    case "sina":
                        data.add(SharePlatformType.SINA);
                        break;
                    case "timespace":
                        data.add(SharePlatformType.TIMESPACE);
                        break;
                    case "milalio":
                        data.add(SharePlatformType.MILALIO);
                        break;
                }
            }
        }

        // setupView runs with the inflated dialog_share layout. It wires the tile row through the
        // recycler view and then the bottom actions and title, all reading the same params and
        // listener captured here.
        return DialogFragmentHelper.newInstance(R.layout.dialog_share)
                .setListener(new DialogFragmentHelper.InitViewListener() {
                    @Override
                    public void setupView(ViewHelper helper, final DialogFragmentHelper dialogFragmentHelper) {
                        // After the recycler is set up, the chain configures the bottom area. The
                        // bottom row and its divider show when there is a refresh delegate or a
                        // non-empty target URL, while each button shows only for its own
                        // condition. Team shares get a different title string.
                        helper.performViewGetter(R.id.recycle_view, new IViewGetter<View>() {
                            @Override
                            public void onGotView(View view, ViewHelper helper) {
                                RecyclerView recycleView = (RecyclerView) view;
                                // A horizontal LinearLayoutManager lays the tiles out in one
                                // scrolling row.
                                recycleView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
                                recycleView.setAdapter(new CommonAdapter<SharePlatformType>(view.getContext(), data, R.layout.item_share_view) {
                                    @Override
                                    public void convert(ViewHolder2 helper, final int position, final SharePlatformType item) {
                                        // Binds each tile's icon, label and award badge. Badge
                                        // visibility and badge text are both derived from
                                        // params.getType() and the tile's platform.
                                        helper.setImageResource2(R.id.iv_icon, item.iconResId)
                                                .setText2(R.id.tv_label, view.getResources().getString(item.labelId))
                                                .setVisible(R.id.tv_award, getAwardVisibility(params.getType(), item))
                                                .setText2(R.id.tv_award, getAwardText(params.getType(), item))
                                                .setOnClickListener2(R.id.ll_root, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The tracking event is chosen by the tile's icon
                                                        // resource, which works because each enum constant
                                                        // has its own icon. The SMS icon has no case, so it
                                                        // would log no event.
                                                        switch (item.iconResId) {
                                                            case R.mipmap.sharesdk_ic_wechat:
                                                                //统计
                                                                TrackManager.getInstance().onEvent(TrackUtils.createEvent("share/wechat"));
                                                                break;
                                                            case R.mipmap.sharesdk_ic_wechat_moments:
                                                                //统计
                                                                TrackManager.getInstance().onEvent(TrackUtils.createEvent("share/wechat-circle"));
                                                                break;
                                                            case R.mipmap.sharesdk_ic_qq:
                                                                //统计
                                                                TrackManager.getInstance().onEvent(TrackUtils.createEvent("share/qq"));
                                                                break;
                                                            case R.mipmap.sharesdk_ic_sina:
                                                                //统计
                                                                TrackManager.getInstance().onEvent(TrackUtils.createEvent("share/weibo"));
                                                                break;
                                                            case R.mipmap.sharesdk_ic_milalio:
                                                                //统计
                                                                TrackManager.getInstance().onEvent(TrackUtils.createEvent("share/milalio"));
                                                                break;
                                                            case R.mipmap.share_ic_timespace:
                                                                //统计
                                                                TrackManager.getInstance().onEvent(TrackUtils.createEvent("share/timespace"));
                                                                break;
                                                        }
                                                        // share runs before the dialog is dismissed and
                                                        // receives the listener given to setShareData, which
                                                        // may be null.
                                                        share(item.platformType, params, listener);
                                                        dialogFragmentHelper.dismissAllowingStateLoss();
                                                    }
                                                });
                                    }
                                });
                            }
                        }).setVisibility(R.id.ll_bottom, params.getiRefreshDelegate() != null || !TextUtils.isEmpty(params.getTargetUrl()))
                                .setVisibility(R.id.line_bottom, params.getiRefreshDelegate() != null || !TextUtils.isEmpty(params.getTargetUrl()))
                                .setVisibility(R.id.ll_refresh, params.getiRefreshDelegate() != null)
                                .setOnClickListener(R.id.ll_refresh, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The refresh delegate is called without a null check
                                        // because this button is visible only when
                                        // getiRefreshDelegate() is non-null.
                                        dialogFragmentHelper.dismiss();
                                        params.getiRefreshDelegate().onMenuRefresh();
                                    }
                                }).setVisibility(R.id.ll_copy_h5, !TextUtils.isEmpty(params.getTargetUrl()))
                                .setOnClickListener(R.id.ll_copy_h5, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The copy button is shown only when the target URL is
                                        // non-empty at setup. The URL copied is read at click
                                        // time, after any changes share() has made to params.
                                        dialogFragmentHelper.dismiss();
                                        //复制
                                        TrackUtils.copyToClipboard(v.getContext(), params.getTargetUrl());
                                        ToastUtils.showMessage(v.getContext(), "复制成功");
                                    }
                                }).setText(R.id.tv_title, AppResources.getString(params.getType() == ShareType.TYPE_TEAM_SHARE
                                ? R.string.share_team_2_friend
                                : R.string.share_2_friend))
                                .setOnClickListener(R.id.tv_cancle, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel only dismisses the dialog; nothing is shared or
                                        // tracked.
                                        dialogFragmentHelper.dismiss();
                                    }
                                });
                    }
                });
    }

    /**
     * 获取奖励是否显示
     *
     * @param shareType
     * @param item
     * @return
     */
    private static boolean getAwardVisibility(int shareType, SharePlatformType item) {
        // A badge shows only when the share type allows awards and some award text was found. Only
        // the WeChat and Moments tiles can produce text, so the other tiles never show a badge.
        return ShareUtil.isShowAwardType(shareType)
                && !TextUtils.isEmpty(getAwardText(shareType, item));
    }

    /**
     * 获取奖励文字
     *
     * @param shareType
     * @param item
     * @return
     */
    private static String getAwardText(int shareType, SharePlatformType item) {
        // An empty string means no award, and getAwardVisibility turns that into a hidden badge.
        String awardText = "";
        if (!ShareUtil.isShowAwardType(shareType)) return awardText;
        // The WeChat tile reads the stored string "task_206" and the Moments tile reads
        // "task_205", then parses it with Gson as a TaskAwardEntity. When the stored value is null
        // or empty, Gson returns null and exractAward yields "".
        switch (item.iconResId) {
            case R.mipmap.sharesdk_ic_wechat:
                awardText = exractAward(new Gson().<TaskAwardEntity>fromJson(SpUtils.getString(MilalioApp.getApplication(), "task_206"), new TypeToken<TaskAwardEntity>() {
                }.getType()));
                break;
            case R.mipmap.sharesdk_ic_wechat_moments:
                awardText = exractAward(new Gson().<TaskAwardEntity>fromJson(SpUtils.getString(MilalioApp.getApplication(), "task_205"), new TypeToken<TaskAwardEntity>() {
                }.getType()));
                break;
        }
        return awardText;
    }

    /**
     * 提取显示奖励信息
     *
     * @param taskAwardEntity
     * @return
     */
    private static String exractAward(TaskAwardEntity taskAwardEntity) {
        // Returns the formatted text for the first "feather" entry whose num is above zero,
        // skipping other types and zero or negative counts. For example, awards [coin 5, feather
        // 0, feather 3] give the format_feather_award string with 3. With no match, it returns "".
        if (taskAwardEntity == null) return "";
        ArrayList<AwardEntity> award = taskAwardEntity.getAward();
        if (award == null || award.size() == 0) return "";
        for (AwardEntity awardEntity : award) {
            if (!"feather".equals(awardEntity.getType())) continue;
            if (awardEntity.getNum() > 0) {
                return AppResources.getFormattedString(R.string.format_feather_award, new Object[]{awardEntity.getNum()});
            }
        }
        return "";
    }


    /**
     * 分享 并监听结果
     *
     * @param params
     */
    public static void share(String platformType, ShareContentParams params) {
        // Uses a SimplePlatformActionListener, which shows a toast on success and only logs errors
        // and cancellations.
        share(platformType, params, new SimplePlatformActionListener(params));
    }

    /**
     * 分享
     *
     * @param platformType 平台类型
     * @param params
     * @param platformActionListener
     */
    public static void share(String platformType, ShareContentParams params, PlatformActionListener platformActionListener) {
        // Null params are reported through the listener with a null platform and code 0, then the
        // method returns before any platform lookup.
        if (params == null) {
            if (platformActionListener != null) {
                platformActionListener.onError(null, 0, new Throwable("share data is null"));
            }
            LogUtils.i("share", "share data is null !!!");
            return;
        }
        // Looks the platform up by name, so both ShareSDK's built-in platforms and the custom ones
        // registered in init resolve here.
        Platform plat = ShareSDK.getPlatform(platformType);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Every non-image share without a target URL falls back to ApiConfig.webHost. This is
        // written into the caller's params, so later reads see it, including the dialog's copy
        // button.
        if (params.getType() != ShareType.TYPE_IMAGE && TextUtils.isEmpty(params.getTargetUrl())) {
            params.setTargetUrl(ApiConfig.webHost);
        }
        // The two in-app custom platforms require a logged-in account. If the user is not logged
        // in, the listener gets the message "showVisitorCertifyDialog" and nothing is shared.
        if (SixinCustomize.NAME.equals(platformType) || TimeSpaceCustomize.NAME.equals(platformType)) {
            if (AccountUtil.isNotLoggedIn(MilalioApp.getApplication())) {
                if (platformActionListener != null) {
                    platformActionListener.onError(null, 0, new Throwable("showVisitorCertifyDialog"));
                }
                return;
            }
        } else {
            // For external platforms, team shares get the extra text put in front of the content:
            // extra "Team A" and content "Join us" become "Team A\nJoin us".
            if (params.getType() == ShareType.TYPE_TEAM_SHARE) {
                String content = params.getContent();
                content = new StringBuilder().append(params.getExtra()).append("\n").append(content).toString();
                params.setContent(content);
            }
        }
        // Both WeChat targets need a valid installed client. Image shares use SHARE_IMAGE and
        // every other type uses SHARE_WEBPAGE. Without a client, the listener gets an error and a
        // toast is shown before returning.
        if (Wechat.NAME.equals(platformType) || WechatMoments.NAME.equals(platformType)) {
            if (plat.isClientValid()) {
                switch (params.getType()) {
                    case ShareType.TYPE_IMAGE:
                        shareParams.setShareType(Platform.SHARE_IMAGE);
                        break;
                    default:
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        break;
                }
            } else {
                if (platformActionListener != null) {
                    platformActionListener.onError(null, 0, new Throwable(MilalioApp.getApplication().getString(R.string.share_no_wechat)));
                }
                ToastUtils.showMessage(MilalioApp.getApplication(), MilalioApp.getApplication().getString(R.string.share_no_wechat));
                return;
            }
        }
        // A post shared to Moments uses its content as the title; every other combination uses the
        // params title.
        if (WechatMoments.NAME.equals(platformType) && params.getType() == ShareType.TYPE_POST) {
            shareParams.setTitle(params.getContent());
        } else {
            shareParams.setTitle(params.getTitle());
        }
        shareParams.setTitleUrl(params.getTargetUrl());
        String content = params.getContent();
        //微博分享时，链接要拼一起
        if (SinaWeibo.NAME.equals(platformType)) {
            // For Weibo, the text is the post content or the title, then a space, then the target
            // URL. For example, title "Case" with URL U gives "Case U". The URL was filled in
            // above if it was empty.
            if (params.getType() == ShareType.TYPE_POST) {
                content = params.getContent().concat(" ").concat(params.getTargetUrl());
            } else {
                content = params.getTitle().concat(" ").concat(params.getTargetUrl());
            }
        }
        shareParams.setText(content);

        String imagePath = params.getImagePath();
        if (!TextUtils.isEmpty(imagePath)) {
            // A value starting with "file" is treated as a file URI and replaced by the absolute
            // path when the file exists; otherwise the string passes through unchanged. A
            // malformed URI makes URI.create throw.
            if (imagePath.startsWith("file")) {
                File file = new File(URI.create(imagePath));
                if (file.exists()) {
                    imagePath = file.getAbsolutePath();
                }
            }
            shareParams.setImagePath(imagePath);
        }
        String imageUrl = params.getImageUrl();
        // With neither an image URL nor an image path, the default share image is used. The check
        // uses imagePath after any URI-to-path conversion above.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath)) {
            shareParams.setImagePath(StorageUtils.getDefaultShareImagePath());
        } else {
            // Cards from either doctor user type, shared to any platform other than
            // SixinCustomize, replace the image with the default share image. This overrides any
            // path set above.
            if (params.getType() == ShareType.TYPE_CARD
                    && !SixinCustomize.NAME.equals(platformType)
                    && (params.getUserType() == AccountUtil.UserType.NORMAL_DOCTOR.getCode()
                    || params.getUserType() == AccountUtil.UserType.CHARGE_DOCTOR.getCode())) {
                shareParams.setImagePath(StorageUtils.getDefaultShareImagePath());
            } else {
                // Otherwise the URL is set as given, which is empty when only an image path was
                // supplied.
                shareParams.setImageUrl(imageUrl);
            }
        }
        if (!TextUtils.isEmpty(params.getTargetUrl())) {
            shareParams.setUrl(params.getTargetUrl());
        }
        // Custom platforms get extra handling. SixinCustomize uses the subtitle as its title
        // except for news and team shares, and every custom platform receives the full params
        // under SHARE_EXTRA_PARAMS_KEY.
        if (plat instanceof CustomPlatform) {
            if (SixinCustomize.NAME.equals(plat.getName())) {
                if (params.getType() != ShareType.TYPE_NEWS && params.getType() != ShareType.TYPE_TEAM_SHARE) {
                    shareParams.setTitle(params.getSubtitle());
                }
            }
            shareParams.set(SHARE_EXTRA_PARAMS_KEY, params);
        }
        // When no listener is passed, none is set here.
        if (platformActionListener != null) {
            plat.setPlatformActionListener(platformActionListener);
        }
        // For custom platforms this leads, after checkAuthorize returns true, to their doShare
        // with this ShareParams.
        plat.share(shareParams);
    }


    /**
     * 平台
     */
    public enum SharePlatformType {
        /**
         * Each constant ties a tile icon, a label string and the ShareSDK platform name passed to
         * share(). The icon also serves as the tracking key in the click handler, so icons must
         * stay distinct.
         */
        WETCAHT(R.mipmap.sharesdk_ic_wechat, R.string.wetchat_share, Wechat.NAME),
        WETCHATCIRCLE(R.mipmap.sharesdk_ic_wechat_moments, R.string.wetchat_circle, WechatMoments.NAME),
        QQ(R.mipmap.sharesdk_ic_qq, R.string.QQ, cn.sharesdk.tencent.qq.QQ.NAME),
        SINA(R.mipmap.sharesdk_ic_sina, R.string.sina_weibo, SinaWeibo.NAME),
        MILALIO(R.mipmap.sharesdk_ic_milalio, R.string.med_friend, SixinCustomize.NAME),
        TIMESPACE(R.mipmap.share_ic_timespace, R.string.med_timespace, TimeSpaceCustomize.NAME),
        SMS(R.mipmap.share_ic_sms, R.string.sms, SmsCustomize.NAME);

        private int iconResId;
        private int labelId;
        private String platformType;

        SharePlatformType(int iconResId, int labelId, String platformType) {
            this.iconResId = iconResId;
            this.labelId = labelId;
            this.platformType = platformType;
        }
    }


    public static class SimplePlatformActionListener implements PlatformActionListener {

        int shareType;

        public SimplePlatformActionListener(ShareContentParams params) {
            // A non-zero angel share type takes priority over the params type; zero means it is
            // unset.
            if (params.getAngelShareType() == 0) {
                shareType = params.getType();
            } else {
                shareType = params.getAngelShareType();
            }
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            LogUtils.v("SimpleShareActionListener", " onComplete ");
            // Only success gives the user feedback; onError and onCancel just log.
            ToastUtils.showMessage(MilalioApp.getApplication(), "分享成功");
        }


        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.v("SimpleShareActionListener", " onError code = " + i + " message " + throwable);
        }


        @Override
        public void onCancel(Platform platform, int i) {
            LogUtils.v("SimpleShareActionListener", " onCancel code " + i);
        }
    }
}

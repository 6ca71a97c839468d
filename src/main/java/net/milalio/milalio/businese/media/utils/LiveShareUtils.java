/*
 * Static helpers used by the live-stream screens, none of which keep state. They format topics and
 * durations, start the upload service, remove a converted file, warn when wifi is off, and build
 * share requests. ensureSingleCheck makes the CheckBoxes in a LinearLayout mutually exclusive, and
 * getCheckedId reads the chosen view id. That id is the shareId that shareLive maps to a sharing
 * platform, while showShareDialog instead opens the multi-platform share dialog.
 */
package net.milalio.milalio.businese.media.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.heaven7.core.util.Toaster;
import com.milalio.im.util.NetworkCompatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.businese.detail.ShareListener;
import net.milalio.milalio.common.PageListener;
import net.milalio.milalio.entity.CreateLiveParamEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.im.MessageItem;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.LogUtils;

public class LiveShareUtils {

    /**
     * Writes "#" once, then each topic name followed by "/": [A, B] gives "#A/B/", and an empty
     * list gives just "#".
     */
    public static String joinTopicNames(ArrayList<TopicEntity> topics) {
        StringBuilder stringBuilder = new StringBuilder("#");
        for (TopicEntity topic : topics) {
            stringBuilder.append(topic.getTopicName()).append("/");
        }
        return stringBuilder.toString();
    }

    /**
     * 毫秒时长格式化为 mm:ss 或 HH:mm:ss
     */
    public static String formatDuration(long duration) {
        String strDuration;
        // Sub-second parts are dropped: 3725000 ms is 3725 s, which gives 1 h 2 min 5 s and
        // "01:02:05", while 65000 ms gives "01:05"; Locale.US keeps the digits ASCII.
        int nSecond = (int) (duration / 1000);
        int nSec = nSecond % 60;
        int nMin = (nSecond / 60) % 60;
        int nHour = nSecond / 3600;
        if (nHour > 0) {
            strDuration = String.format(Locale.US, "%02d:%02d:%02d", nHour, nMin, nSec);
        } else {
            strDuration = String.format(Locale.US, "%02d:%02d", nMin, nSec);
        }
        return strDuration;
    }

    /**
     * Passes the entity, the team id and a source tag as extras under these exact keys.
     */
    public static void startUploadService(Activity mActivity, CreateLiveParamEntity mAddContentEntity,int teamId) {
        Intent intent = new Intent(mActivity, UploadFilesService.class);
        intent.putExtra("KEY_ADD_CONTENT", mAddContentEntity);
        intent.putExtra("BUNDLE_TEAM_ID", teamId);
        intent.putExtra("KEY_UPLOAD_SERVICE", "FROM_UPLOAD_LIVE");
        mActivity.startService(intent);
    }

    /**
     * 删除转换后的文件
     */
    public static void deleteConvertFile(Activity activity, CreateLiveParamEntity mAddContentEntity) {
        // Acts only when a convert file is set and exists on disk; the MediaStore row with that
        // path is removed first so the media index keeps no entry for a deleted file.
        if (mAddContentEntity.getConvertFile() != null) {

        String convertPath = mAddContentEntity.getConvertFile().getFileUrl();
        File convertFile = new File(convertPath);
            if (convertFile.exists()) {
                String where = MediaStore.Images.Media.DATA + "=?";
                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{convertPath});
                convertFile.delete();
            }
        }
    }

    /**
     * 单独分享直播
     */
    public static void shareLive(final Context context, final LiveDetailEntity entity, int shareId, final PageListener pageListener) {

        // shareId is a view id from the share choices; an id that matches no case leaves platform
        // null, and nothing is shared.
        Log.i("tql", shareId + "");
        ShareContentParams paramsNew = new ShareContentParams();
        paramsNew.setTitle(entity.getTitle());
        paramsNew.setImageUrl(entity.getCoverUrl());
        paramsNew.setTargetUrl(ApiConfig.shareLiveVideoUrl + entity.getId());
        paramsNew.setTargetId(entity.getId());

        String platform = null;
        String share_content = "";
        switch (shareId) {
            case R.id.rb_wetchat:
                share_content = context.getString(R.string.recevie_msg_to_live, entity.getUser().getName());
                platform = Wechat.NAME;
                break;
            case R.id.rb_friend:
                // The moments text is a fixed string, while the other platforms put the streamer's
                // name into their text.
                share_content = context.getString(R.string.to_milalio_for_live);
                platform = WechatMoments.NAME;
                break;
            case R.id.rb_sina:
                share_content = context.getString(R.string.recevie_msg_to_live, entity.getUser().getName());
                platform = SinaWeibo.NAME;
                break;
            case R.id.rb_qq:
                share_content = context.getString(R.string.recevie_msg_to_live, entity.getUser().getName());
                platform = QQ.NAME;
                break;

        }
        // The live's own content wins over the per-platform default whenever it is non-empty.
        paramsNew.setContent(!TextUtils.isEmpty(entity.getContent()) ? entity.getContent() : share_content);
        if (platform != null) {
            //分享
            ShareSdkHelper.share(platform, paramsNew, new ShareSdkHelper.SimplePlatformActionListener(paramsNew) {
                @Override
                public void onCancel(Platform platform, int i) {
                    LogUtils.i("tql", "onCancel");
                    pageListener.onPageLeave("onCancel");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    LogUtils.i("tql", "onError");
                    pageListener.onPageLeave("onError");
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    super.onComplete(platform, i, hashMap);
                    LogUtils.i("tql", "onComplete");
                    pageListener.onPageLeave("onComplete");
                }
            });
        }
    }

    /**
     * 提示无wifi
     */
    public static void warnNoWifi(Context context, boolean isLiver) {
        // Shows the toast only when wifi is not connected, with a different text for the streamer
        // and for a viewer.
        if (!NetworkCompatUtil.isWifiConnected(context)) {
            Toaster.show(context, isLiver ? context.getString(R.string.notice_no_wifi_liver)
                    : context.getString(R.string.notice_no_wifi_living));
        }
    }

    /**
     * 确保单选,只能选一个
     */
    public static void ensureSingleCheck(final LinearLayout layout) {
        // Every child must be a CheckBox or the cast fails; checking one unchecks the others by
        // id, and those uncheck events do nothing because isChecked is false, so there is no
        // recursion. Unlike a RadioGroup, all boxes may be left unchecked.
        for (int i = 0; i < layout.getChildCount(); ++i) {
            final CheckBox checkBox = (CheckBox) layout.getChildAt(i);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        for (int j = 0; j < layout.getChildCount(); ++j) {
                            CheckBox childAt = (CheckBox) layout.getChildAt(j);
                            if (checkBox.getId() != childAt.getId()) {
                                childAt.setChecked(false);
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Returns the id of the first checked child, or 0 when none is checked; resource ids are never
     * 0, so 0 matches no case in shareLive.
     */
    public static int getCheckedId(LinearLayout layout) {
        for (int j = 0; j < layout.getChildCount(); ++j) {
            CheckBox childAt = (CheckBox) layout.getChildAt(j);
            if (childAt.isChecked()) return childAt.getId();
        }
        return 0;
    }

    /**
     * getContent() is trimmed directly, so it must not be null; the numeric type codes, extra and
     * listener code are passed as they are.
     */
    public static void showShareDialog(View v, FragmentManager manager, LiveDetailEntity mDetailEntity){
        String title = mDetailEntity.getTitle();
        String content = mDetailEntity.getContent().trim();
        String imageUrl = mDetailEntity.getCoverUrl();
        String targetUrl = ApiConfig.shareLiveVideoUrl + mDetailEntity.getId();
        String[] types = {"wechat", "timeline", "qq", "sina", "milalio", "timespace"};
        String jumpUrl = "/live/detail?liveId=" + mDetailEntity.getId();
        String groupName = "";
        // The group's name is preferred, then the author's name, otherwise it stays empty.
        if (mDetailEntity.getGroup() != null) {
            groupName = mDetailEntity.getGroup().getName();
        } else if (mDetailEntity.getUser() != null) {
            groupName = mDetailEntity.getUser().getName();
        }
        ShareContentParams shareParams = new ShareContentParams.Builder()
                .title(title)
                .content(content)
                .imageUrl(imageUrl)
                .targetUrl(targetUrl)
                .type(15)
                .types(types)
                .timespaceType(3)
                .jumpUrl(jumpUrl)
                .groupName(groupName)
                .targetId(mDetailEntity.getId())
                .subtitle(title)
                .extra("4.0")
                .build();

        ShareListener listener = new ShareListener(22, mDetailEntity.getId() + "");
        ShareSdkHelper.setShareData(shareParams, listener)
                .show(manager, "share");
    }

    public static String getSenderDisplayName(Context context, MessageItem item) {
        String sender = item.getSender();
        boolean isNewVisitor = AccountUtil.isNewVisitor();
        // The sender is replaced by the generic live-message string only for a new visitor whose
        // message has a non-empty sender and params type 3; a null sender comes back as "".
        if (isNewVisitor && !TextUtils.isEmpty(sender) && item.getParams().getType() == 3) {
            sender = context.getString(R.string.live_msg);
        }
        return sender == null ? "" : sender;
    }

    public static boolean hasApplied(LiveDetailEntity mDetailEntity) {
        // Either the applied flag or an apply status of 1 counts as applied.
        return mDetailEntity.getHasApplied() || mDetailEntity.getApplyStatus() == 1;
    }
}

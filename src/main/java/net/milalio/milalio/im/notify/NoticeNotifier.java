/*
 * Turns an incoming push Notice into either a system notification or a tracking event.
 * handleNotice compares the notice's target user with the signed-in user. A match or a broadcast
 * gets tracked and is passed to showNotification with an Intent that opens StartAppActivity.
 * Notices meant for someone else are only reported to TrackManager. showNotification builds the
 * notification, prepares a channel on Oreo and newer, and picks an id that decides whether the new
 * notification replaces an earlier one.
 */
package net.milalio.milalio.im.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.entity.Notice;
import net.milalio.milalio.common.StartAppActivity;
import net.milalio.milalio.common.track.TrackData;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DeviceUtils;
import net.milalio.milalio.utils.LogUtils;

public class NoticeNotifier {

    private static NoticeNotifier instance;
    private NoticeNotifier(){

    }
    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static NoticeNotifier getInstance() {
        if (instance == null) {
            instance = new NoticeNotifier();
        }
        return instance;
    }

    /**
     * A target id of 0 is a broadcast and is shown to anyone. Any other id is shown only when it
     * equals the current user id: target 42 with user 42 shows, while target 42 with user 7 is
     * only tracked.
     */
    public void handleNotice(Context context, Notice notice,
                             int platform) {
        long currentUserId = AccountUtil.getUserId();
        long noticeUserId = notice.getTargetUserId();
        if (noticeUserId == 0 || noticeUserId == currentUserId) {
            Intent intent;
            intent = new Intent(context, StartAppActivity.class);
            // A missing extra falls back to "/", so the Intent always carries a URI.
            intent.setData(Uri
                    .parse(notice.getExtra() == null ? "/" : notice.getExtra()));
            trackNotice(notice, 1, platform);

            // These extras travel inside the PendingIntent, so the activity started from the
            // notification receives the push id, target, extra and platform.
            intent.putExtra("from_push", 2);
            intent.putExtra("targetUserId", notice.getTargetUserId());
            intent.putExtra("pushId", notice.getId());
            intent.putExtra("extra", notice.getExtra());
            intent.putExtra("push_platform", platform);
            showNotification(context, notice.getTitle(), notice.getContent(), intent);
        } else {
            // Nothing is shown for another user's notice. A record with operation type 0 and
            // broadcast 1 is sent instead, and apkType is left unset.
            TrackData.PushData pushData = new TrackData.PushData();
            pushData.operationType = 0;
            pushData.broadcast = 1;
            pushData.data = notice.getExtra();
            pushData.pushId = notice.getId();
            TrackManager.getInstance().onPushEvent(pushData);
        }

    }

    void showNotification(final Context context, String title, String desc, Intent intent) {
        // The app name doubles as the channel id, so every notice goes to one channel.
        String CHANNEL_ID = context.getString(R.string.app_name);
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(desc);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.ic_lollipop_notify);
            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }
            mBuilder.setAutoCancel(true);
            // Taking the request code from uptime keeps each notification's PendingIntent
            // distinct. With one shared code, FLAG_UPDATE_CURRENT would overwrite the extras of
            // earlier notifications still on screen, because extras do not count when
            // PendingIntents are matched.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, (int) SystemClock.uptimeMillis(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            Notification notice = mBuilder.build();
            // From Oreo on, sound, lights and vibration come from the channel, so the channel must
            // exist before notify. The channel's name is taken from the current title.
            if(DeviceUtils.isAtLeastOreo()){
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }else {
                notice.defaults |= Notification.DEFAULT_SOUND; // 提示音
                notice.defaults |= Notification.DEFAULT_VIBRATE; // 振动
            }
            int notificationId = 0;
            // Notices with exactly this text always use one fixed id, so a newer one replaces the
            // one already shown instead of adding another.
            if("\u63a5\u5355\u6c60\u91cc\u6709\u8ba2\u5355\u5566\uff0c\u5feb\u53bb\u63a5\u5355\u5427".equals(desc)){
                notificationId = 20180410;
            }else {
                // Whole seconds are used, so two notices posted within the same second share an id
                // and the second replaces the first: 5,001 ms and 5,999 ms both give id 5.
                notificationId = (int) (System.currentTimeMillis() / 1000);
            }
            LogUtils.v("PUSH", " send a notification  id = "
                    + notificationId);
            notificationManager.notify(notificationId, notice);
        }
    }

    /**
     * broadcast is 1 for target id 0 and 0 otherwise. apkType carries the platform that
     * handleNotice received.
     */
    private void trackNotice(Notice notice, int operationType, int apkType) {
        Boolean broadCastType = notice.getTargetUserId() == 0;
        TrackData.PushData pushData = new TrackData.PushData();
        pushData.operationType = operationType;
        pushData.broadcast = broadCastType ? 1 : 0;
        pushData.data = notice.getExtra();
        pushData.pushId = notice.getId();
        pushData.apkType = apkType;
        TrackManager.getInstance().onPushEvent(pushData);
    }
}

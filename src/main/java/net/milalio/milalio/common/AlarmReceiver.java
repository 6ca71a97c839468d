/*
 * Handles two kinds of broadcast, chosen by the boolean "isTime" extra. When the extra is true it
 * posts a daily reminder whose wording depends on the hour in GMT+8. Otherwise it reads a
 * parcelled LiveDetailEntity and posts a notice for that live item, and if the entity is missing
 * it posts nothing. On Oreo and above both paths first register a notification channel whose id is
 * the app name string. Both notifications open HandleLiveActivity with a "BUNDLE_ID" extra.
 */
package net.milalio.milalio.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.heaven7.core.util.BundleHelper;

import java.util.Calendar;
import java.util.TimeZone;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.utils.HandleLiveActivity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.DeviceUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default of false sends any intent without this extra to the live-item branch.
        boolean isTime = intent.getBooleanExtra("isTime", false);

        if (isTime) {
            showDailyReminder(context);
        } else {
            LiveDetailEntity liveDetailFeed = intent.getParcelableExtra(LiveDetailEntity.class.getName());

            // getParcelableExtra gives null when the extra is absent, and then nothing is posted.
            if (liveDetailFeed != null) {
                NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder mBuilder = new Notification.Builder(context);
                if (DeviceUtils.isOreoOrAbove()) {
                    // Both paths use the app name as the channel id. Android keeps the importance
                    // and light settings of a channel that already exists and only updates its
                    // name, so the most recent live title becomes the name of the shared channel.
                    NotificationChannel mChannel = new NotificationChannel(AppResources.getString(R.string.app_name),
                            liveDetailFeed.getTitle(), NotificationManager.IMPORTANCE_DEFAULT);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.setShowBadge(true);
                    mManager.createNotificationChannel(mChannel);

                    mBuilder.setChannelId(String.valueOf(AppResources.getString(R.string.app_name)));
                }

                mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(liveDetailFeed.getTitle())
                        .setContentText(context.getString(R.string.before_five, liveDetailFeed.getTitle()))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL);

                Intent resultIntent = new Intent(context, HandleLiveActivity.class);
                // BUNDLE_ID carries the live item's id, which tells HandleLiveActivity what to
                // open.
                resultIntent.putExtras(new BundleHelper().putInt("BUNDLE_ID", liveDetailFeed.getId()).getBundle());

                // Using the live id as the request code gives each live item its own
                // PendingIntent. FLAG_CANCEL_CURRENT cancels any earlier one with the same id, so
                // the newest extras win.
                PendingIntent resultPendingIntent =
                        PendingIntent.getActivity(context, liveDetailFeed.getId(), resultIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(resultPendingIntent);
                Notification m = mBuilder.build();
                // The notification id is also the live id, so a second notice for the same live
                // replaces the first instead of stacking.
                mManager.notify(liveDetailFeed.getId(), m);
            }

        }

    }

    private void showDailyReminder(Context context) {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is read in GMT+8 whatever the device's own time zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        String content;

        // Hours 8 through 19 get the daytime text. For example, hour 8 gives the first message,
        // while hour 20 or hour 7 gives the evening one.
        if (hours < 20 && hours >= 8) {
            content = "新的一天开始了！快来实名时空发布一条动态，告诉一下同行今天的新鲜事~";
        } else {
            content = "忙碌的一天结束了，匿名时空已开启，还不快去吐槽一下内幕八卦，释放心里的小恶魔!";
        }

        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = new Notification.Builder(context);
        if (DeviceUtils.isOreoOrAbove()) {
            NotificationChannel mChannel = new NotificationChannel(AppResources.getString(R.string.app_name),
                    AppResources.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mManager.createNotificationChannel(mChannel);

            mBuilder.setChannelId(String.valueOf(AppResources.getString(R.string.app_name)));
        }

        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(content)
                .setContentText("时空每天前5个评论人数到达10个的用户，赠送100羽毛")
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        Intent resultIntent = new Intent(context, HandleLiveActivity.class);
        // An id of 0 is passed here because the reminder is not tied to a live item.
        resultIntent.putExtras(new BundleHelper().putInt("BUNDLE_ID", 0).getBundle());

        // The hour is used both as the request code and as the notification id, so reminders
        // within the same hour replace each other. FLAG_UPDATE_CURRENT keeps the existing
        // PendingIntent and refreshes its extras.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, hours, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification m = mBuilder.build();
        mManager.notify(hours, m);
    }
}

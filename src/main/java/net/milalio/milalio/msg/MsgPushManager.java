/*
 * Turns incoming chat messages into status bar notifications that reopen the app, and hands global
 * notices to NoticeNotifier. showChatPush filters first: it passes only messages whose direction
 * is 0 and whose type is below 100, and none while MsgChatActivity is the top activity. It then
 * makes sure a channel named after the app exists on Oreo and up, builds an auto-cancelling
 * notification that starts StartAppActivity, and posts it under the sender's id.
 */
package net.milalio.milalio.msg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.entity.Notice;
import net.milalio.milalio.common.StartAppActivity;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.im.notify.NoticeNotifier;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.DeviceUtils;

/**
 * Shows received chat messages and global notices in the notification bar; a chat message is shown
 * only while the chat screen is not on top.
 */
public class MsgPushManager {

    /**
     * Created on first getInstance call; the synchronized getter keeps two threads from each
     * making an instance.
     */
    private static MsgPushManager instance;

    public static synchronized MsgPushManager getInstance() {
        if (instance == null) {
            instance = new MsgPushManager();
        }
        return instance;
    }

    public String getTopActivityName(Context context) {
        return AppInfoUtil.getTopActivityName(context);
    }

    /**
     * Received messages only; group notices (type 100 and up) are not shown.
     */
    public void showChatPush(Context context, MLMessage message) {
        // The null check on direction runs before the compare with 0, which would otherwise throw
        // while unboxing. The last check skips the notification while the user already has the
        // chat screen open.
        if (message.getDerection() == null || message.getDerection() != 0 || message.getType() >= 100
                || MsgChatActivity.class.getName().equals(getTopActivityName(context))) {
            return;
        }
        String channelId = context.getString(R.string.app_name);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (DeviceUtils.isAtLeastOreo()) {
            // Creating a channel whose id already exists does not add a second one, so this runs
            // on every push without piling up channels.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, StartAppActivity.class);
        // The uptime cast to int is the request code, so notifications made at different moments
        // usually get distinct PendingIntents rather than one shared intent rewritten by
        // FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A group message (groupId above 0) is titled with the group name; a direct message, or a
        // null or 0 groupId, uses the sender name.
        String title = message.getGroupId() != null && message.getGroupId() > 0
                ? message.getGroupName() : message.getSenderName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_lollipop_notify)
                .setContentTitle(title)
                .setContentText(message.getContent())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Using the sender id as notification id makes a newer message from the same sender
        // replace the older one in the bar; a null sender falls back to id 0.
        int id = message.getSenderId() == null ? 0 : message.getSenderId();
        manager.notify(id, builder.build());
    }

    public void showNotificationPush(Context context, Notice notice) {
        NoticeNotifier.getInstance().handleNotice(context, notice, 0);
    }
}

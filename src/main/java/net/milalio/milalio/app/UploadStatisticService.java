/*
 * Uploads stored statistics logs through UmsAgent.postHistoryLog each time it is started, and
 * schedules or cancels a repeating alarm that starts it. scheduleAlarm and cancelAlarm both build
 * the same PendingIntent, with the same request code and target. Because of that, cancelAlarm
 * matches and removes the alarm that scheduleAlarm set.
 */
package net.milalio.milalio.app;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wbtech.ums.UmsAgent;

public class UploadStatisticService extends IntentService {

    private static final int UPLOAD_PENDING_INTENT = 1;

    public UploadStatisticService() {
        super(null);
    }

    public UploadStatisticService(String name) {
        super(name);
    }

    public static void scheduleAlarm(Context context, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, UPLOAD_PENDING_INTENT, new Intent(context, UploadStatisticService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // A trigger time of 0 lies in the past on the RTC clock, so the first upload fires at once
        // and then repeats every time milliseconds, waking the device. Calling this again with an
        // equal PendingIntent replaces the earlier alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, time, pendingIntent);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, UPLOAD_PENDING_INTENT, new Intent(context, UploadStatisticService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarm.cancel(pendingIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UmsAgent.postHistoryLog(this);
    }
}

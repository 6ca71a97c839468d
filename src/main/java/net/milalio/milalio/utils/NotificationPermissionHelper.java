/*
 * Checks through NotificationManagerCompat whether the app may post notifications and, only when
 * it may not, shows an MLAlertDialogFragment asking the user to enable them. The confirm action
 * picks a settings screen that suits the running Android version and starts it from the given
 * context. The one shared instance keeps no state, so calls from different screens do not affect
 * each other.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * Asks the user to turn on the app's notifications when they are off.
 */
public class NotificationPermissionHelper {
    private static final NotificationPermissionHelper INSTANCE = new NotificationPermissionHelper();

    public static NotificationPermissionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows nothing when notifications are on; otherwise a dialog whose confirm opens the app's
     * notification settings.
     */
    public void checkNotificationPermission(final Context context, FragmentManager fragmentManager) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(context.getString(R.string.sign_push_open));
        fragment.setPositiveButton(context.getString(R.string.cancel), null);
        // The confirm label goes on the negative button, and this is the only button given a
        // listener.
        fragment.setNegativeButton(context.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // From Android 8.0 (API 26) the app's own notification screen exists and takes the
                // package as an extra; older versions get the app details screen, addressed by a
                // package: URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                }
                // NEW_TASK lets the start succeed when context is not an Activity, such as the
                // application context.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        fragment.showDialog(fragmentManager);
    }
}

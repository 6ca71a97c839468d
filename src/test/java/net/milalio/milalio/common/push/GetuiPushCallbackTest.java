/*
 * Saves a logged-in user and session, pushes a JSON notice through PushManager, and finds the
 * started service intent that carries the payload. GetuiIntentService is then run by hand on that
 * intent, and the test waits for exactly one notification with the notice's title. The
 * notification's content intent is replayed through StartAppActivity, and the activity that screen
 * forwards to is built to check that its message tab is selected.
 */
package net.milalio.milalio.common.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;

import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.common.StartAppActivity;
import net.milalio.milalio.thirdsdk.getui.GetuiIntentService;
import net.milalio.milalio.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A payload pushed through Getui raises a notification whose tap opens its screen (here the
 * message tab) through StartAppActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class GetuiPushCallbackTest {

    @Test
    public void pushedNoticeRaisesNotificationThatOpensTheMessageTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stored userId matches the notice's targetUserId of 1000001, so the notice is
        // addressed to the user on the device.
        SpUtils.putString(app, "userInfo", "{\"userId\":1000001,\"name\":\"王医生\",\"type\":1}");
        SpUtils.putString(app, "sesion", "doctor-session-1");
        String notice = "{\"id\":31,\"title\":\"新消息\",\"content\":\"李医生：明天上午的门诊照常吗？\","
                + "\"targetUserId\":1000001,\"extra\":\"milalio://app/message\"}";
        // The assertion requires deliverPayload to accept the bytes before any service intent is
        // looked for.
        assertTrue(PushManager.getInstance().deliverPayload(app, "task-1", "msg-1", notice.getBytes("UTF-8")));
        Intent delivered = null;
        // Robolectric records started services instead of running them; the loop drains that queue
        // and keeps the last intent that has a payload extra.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.hasExtra("payload")) {
                delivered = started;
            }
        }
        assertNotNull(delivered);
        // The service has to be created and given a start command by hand, because nothing else
        // runs it.
        Robolectric.buildService(GetuiIntentService.class, delivered).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted from another thread, so the main looper is idled in 50 ms
        // steps for up to 5 s, which is about 100 rounds at most.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(manager).size() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新消息", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // the tap
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The intent saved in the content PendingIntent is what a tap would send; StartAppActivity
        // is expected to pass it on and finish.
        Activity start = Robolectric.buildActivity(StartAppActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The selected radio_4 stands for the message tab that the notice's extra link points to.
        assertTrue(main.findViewById(R.id.radio_4).isSelected());
    }
}

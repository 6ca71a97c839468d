/*
 * Drives SettingsActivity for a signed-in user: the row labels, the push switch saved to
 * preferences, logging out to a visitor, the WeChat binding row before and after logout, changing
 * the password and binding a mobile number. Before each test the user signs in and the
 * tap-debounce static is reset, and after each test the heartbeat is stopped. The password and
 * mobile tests put the sample's password and number back at their end, because every test signs in
 * with them. Waits use AppHost.idleUntil, often with a condition that never holds, so it simply
 * lets time pass.
 */
package net.milalio.milalio.businese.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.prefs.CommonPrefs;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ScreenUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings of a logged-in user: the rows' labels, the push switch, binding a mobile number, and logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class, qualifiers = "w360dp-h640dp")
public class SettingsActivityTest {

    /**
     * The servers are started once for the class, and each test then signs in against them.
     */
    @BeforeClass
    public static void host() throws Exception {
        AppHost.startServers();
    }

    @Before
    public void logIn() throws Exception {
        // Sign-in must succeed, shown by the login screen finishing, before any test opens
        // settings.
        assertTrue(AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD).isFinishing());
    }

    /** The app keeps its last tap time in a static; Robolectric restarts the clock for each test. */
    @Before
    public void forgetLastTap() throws Exception {
        // A stale tap time left from an earlier test, read against the restarted clock, could make
        // the first tap here look too fast, and it would be dropped.
        Field lastClick = ScreenUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    /** The app's heartbeat belongs to the process; each test has its own Application. */
    @After
    public void stopHeartBeat() {
        HeartBeatHelper.stop();
    }

    @Test
    public void rowsShowTheirLabels() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Half a second of idling lets the layout and any asynchronous fill finish before the
        // heights are read.
        AppHost.idleUntil(falseAfter(), 500);
        for (int id : new int[]{R.id.relative_login_password, R.id.relative_bind_mobile, R.id.relative_bind_wechat,
                R.id.relative_bind_qq, R.id.relative_cache_clear, R.id.relative_current_version}) {
            // Each row's first child is taken as its label, and the row must be shown with a
            // non-zero height and a label that is not empty.
            ViewGroup row = settings.findViewById(id);
            TextView label = (TextView) row.getChildAt(0);
            assertTrue(row.isShown() && row.getHeight() > 0 && label.isShown() && label.getText().length() > 0);
        }
        for (int id : new int[]{R.id.tv_haoping, R.id.tv_privacy_statement, R.id.tv_about_milalio, R.id.tv_logout}) {
            TextView text = settings.findViewById(id);
            assertTrue(text.isShown() && text.getText().length() > 0);
        }
        // The logout row must carry exactly the settings_exit string.
        assertEquals(settings.getString(R.string.settings_exit), ((TextView) settings.findViewById(R.id.tv_logout)).getText().toString());
    }

    @Test
    public void pushSwitchOffIsSaved() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton push = settings.findViewById(R.id.switch_view_message_push1);
        AppHost.idleUntil(falseAfter(), 1000);
        // The switch starts checked, matching the default of true used when push_status is read,
        // so only a saved false can pass the check after the click.
        assertTrue(push.isChecked());
        push.performClick();
        AppHost.idleUntil(falseAfter(), 1000);
        assertFalse(CommonPrefs.getBooleanOrDefault(RuntimeEnvironment.getApplication(), "push_status", true));
    }

    @Test
    public void logoutReturnsToVisitor() throws Exception {
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_logout).getVisibility());
        settings.findViewById(R.id.tv_logout).performClick();
        // The short idle lets the confirmation dialog fragment be added before it is looked up by
        // its tag.
        AppHost.idleUntil(falseAfter(), 200);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog_exit_app");
        dialog.getView().findViewById(R.id.positive_button).performClick();
        final Intent[] next = new Intent[1];
        // Polls for the next started activity, and the one-element array lets the anonymous
        // callable hand that intent out.
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        }, 10000);
        // Confirming logout must start MainActivity and leave the account as a new visitor.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(AccountUtil.isNewVisitor());
    }

    /** 绑定微信: the signed-in doctor gets WeChat's sign-in (the stand-in answers cancelled); after logging out, the login screen. */
    @Test
    public void bindWechatSignsInDoctorAndSendsVisitorToLogin() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // One second passes first so that the tap debounce does not drop the coming tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Toasts are cleared so that the latest toast read below can only come from the WeChat
        // tap.
        ShadowToast.reset();
        settings.findViewById(R.id.relative_bind_wechat).performClick();
        AppHost.idleUntil(falseAfter(), 200);
        assertEquals(settings.getString(R.string.thrid_authorize_cancel), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.tv_logout).performClick();
        AppHost.idleUntil(falseAfter(), 200);
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog_exit_app")).getView()
                .findViewById(R.id.positive_button).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountUtil.isNewVisitor();
            }
        }, 10000));
        SettingsActivity visitor = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The empty loop drains every queued started-activity intent, so the next one read is the
        // one the visitor's tap causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        visitor.findViewById(R.id.relative_bind_wechat).performClick();
        // For a visitor, the WeChat binding row opens the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A password set under 登录密码 signs in after logging out, the old one no longer; then the sample's is set again for the other tests. */
    @Test
    public void setPasswordSignsInAfterLogout() throws Exception {
        setPassword("newpass456");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.tv_logout).performClick();
        AppHost.idleUntil(falseAfter(), 200);
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog_exit_app")).getView()
                .findViewById(R.id.positive_button).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountUtil.isNewVisitor();
            }
        }, 10000));
        ShadowToast.reset();
        // After logout the old password is refused, so the login screen stays open.
        assertFalse(AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD).isFinishing());
        ShadowToast.reset();
        // The new password signs in, which is shown by the login screen finishing.
        assertTrue(AppHost.login(false, AppHost.PHONE, "newpass456").isFinishing());
        setPassword(AppHost.PASSWORD);
    }

    /** Sets the password on 设置 -> 登录密码. */
    private static void setPassword(String password) throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.relative_login_password).performClick();
        // The form is opened from the intent that settings started for a result.
        final Activity form = ProgramSteps.open(shadowOf(settings).getNextStartedActivityForResult().intent);
        ((TextView) form.findViewById(R.id.edit_new_password)).setText(password);
        ((TextView) form.findViewById(R.id.edit_confirm_password)).setText(password);
        // The idle keeps the confirm tap from being dropped by the debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.btn_confirm_update).performClick();
        // The form finishing shows the password update was accepted.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        }, 10000));
    }

    /** A number bound here stays the user's number after a new main screen reads the user again. */
    @Test
    public void boundMobileStaysAfterANewMainScreen() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.relative_bind_mobile).performClick();
        // The intent is kept both to open the binding screen and to hand its result back to
        // settings later.
        Intent bind = shadowOf(settings).getNextStartedActivityForResult().intent;
        final Activity binding = ProgramSteps.open(bind);
        ((TextView) binding.findViewById(R.id.edit_new_mobile)).setText("13922223333");
        ((TextView) binding.findViewById(R.id.edit_validate_code)).setText("123456");
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        binding.findViewById(R.id.btn_confirm_update).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return binding.isFinishing();
            }
        }, 10000));
        // The binding screen's result is handed to settings explicitly, because the two activities
        // are built separately.
        shadowOf(settings).receiveResult(bind, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        // ConsoleCopy captures printed output, and the wait ends once the new main screen has
        // posted the details request for user 2000001, that is, once it has read the user again.
        try (final ConsoleCopy printed = ConsoleCopy.open()) {
            ProgramSteps.open(ProgramSteps.openUrl("/me"));
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return printed.request("POST /rest/v1/users/details/get", "userId=2000001") != null;
                }
            }, 10000));
            // One more second lets the details reply be applied before settings is opened again.
            AppHost.idleUntil(falseAfter(), 1000);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.relative_bind_mobile).performClick();
        final Activity again = ProgramSteps.open(shadowOf(settings).getNextStartedActivityForResult().intent);
        // The bound number 13922223333 shows masked, with its first three and last four digits
        // kept and the middle four as stars.
        assertEquals("139****3333", ((TextView) again.findViewById(R.id.tv_bind_mobile)).getText().toString());
        // the sample's number goes back, as the other tests sign in with it
        ((TextView) again.findViewById(R.id.edit_new_mobile)).setText(AppHost.PHONE);
        ((TextView) again.findViewById(R.id.edit_validate_code)).setText(AppHost.SMS_CODE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Putting the sample's number back needs its SMS code and must finish like the first
        // binding did.
        again.findViewById(R.id.btn_confirm_update).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        }, 10000));
    }

    /** A condition that never holds: idles the app for the given time. */
    private static Callable<Boolean> falseAfter() {
        // idleUntil with this condition always runs to its full timeout, and callers ignore the
        // false result.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        };
    }
}

package net.milalio.milalio.businese.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.milalio.im.pomelo.PomeloClient;
import com.milalio.im.pomelo.PomeloManager;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.msg.MsgSteps;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.WheelView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with the stand-in's sample account on the app's login screen; registering with an invite code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class LoginActivityTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startServers();
    }

    /**
     * The app's heartbeat belongs to the process; each test has its own Application. The IM manager keeps its last
     * connect time in a static; Robolectric restarts the clock for each test.
     */
    @After
    public void stopHeartBeat() throws Exception {
        HeartBeatHelper.stop();
        java.lang.reflect.Field lastConnect = PomeloManager.class.getDeclaredField("mLastConnectTime");
        lastConnect.setAccessible(true);
        lastConnect.setLong(PomeloManager.getInstance(), 0L);
    }

    @Test
    public void passwordLoginSavesSessionAndUser() throws Exception {
        LoginActivity login = AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD);
        assertTrue(login.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        assertEquals("sample-session-1", AccountUtil.getSession());
        // the app saves the user on a background thread
        assertTrue(AppHost.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountUtil.getCurrentUser2() != null;
            }
        }, 5000));
        assertEquals(AppHost.NAME, AccountUtil.getCurrentUser2().getName());
        assertFalse(AccountUtil.isNewVisitor());
    }

    @Test
    public void smsCodeLoginSavesUser() throws Exception {
        LoginActivity login = AppHost.login(true, AppHost.PHONE, AppHost.SMS_CODE);
        assertTrue(login.isFinishing());
        assertEquals(2000001L, AccountUtil.getCurrentUser2().getId());
    }

    @Test
    public void wrongPasswordShowsServerErrorAndStays() throws Exception {
        LoginActivity login = AppHost.login(false, AppHost.PHONE, "wrong-password");
        assertFalse(login.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.status_code_20002),
                ShadowToast.getTextOfLatestToast());
        assertTrue(AccountUtil.getCurrentUser2() == null || AccountUtil.getCurrentUser2().getId() != 2000001L);
    }

    /**
     * A visitor registers with an invite code (/user/verify/have-invite-code): name, hospital, the picker's
     * section, the wheel's title, the code, the phone and its SMS code; the app enters the main screen, whose
     * mine tab shows the registered user, whose 消息 tab shows a text another user sends him over IM, who can save the
     * profile and sign in again by SMS with the phone.
     */
    @Test
    public void inviteCodeRegistrationEntersAsTheRegisteredUser() throws Exception {
        Activity start = ProgramSteps.startUntil(MainActivity.class);
        // opened as the certification screen's link does (React Native's jumpNative; its bundle is absent)
        MedRouterHelper.withUrl("/user/verify/have-invite-code").queryTarget().navigation(start);
        final AppCompatActivity form = (AppCompatActivity) ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(LoginWithInviteCodeActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.et_true_name)).setText("赵医生");
        ((EditText) form.findViewById(R.id.et_locat_hospital)).setText("第三人民医院");
        form.findViewById(R.id.et_locat_section).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity sections = ProgramSteps.open(picker);
        ListView children = (ListView) sections.findViewById(R.id.lv_child_list_section);
        children.performItemClick(children.getAdapter().getView(1, null, children), 1, children.getItemIdAtPosition(1));
        shadowOf(form).receiveResult(picker, shadowOf(sections).getResultCode(), shadowOf(sections).getResultIntent());
        form.findViewById(R.id.et_locat_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(LoginWithInviteCodeActivity.class.getName()))
                .getDialog().getWindow().getDecorView();
        ((WheelView) sheet.findViewById(R.id.wv_slect_title)).setSelection(0);
        sheet.findViewById(R.id.tv_confirm).performClick();
        ((EditText) form.findViewById(R.id.et_invite_code)).setText("MED2026");
        ((EditText) form.findViewById(R.id.et_phone_num)).setText("13912345678");
        form.findViewById(R.id.tv_get_sms_code).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.findViewById(R.id.et_sms_code).isShown();
            }
        }, 10000));
        ((EditText) form.findViewById(R.id.et_sms_code)).setText("123456");
        form.findViewById(R.id.bt_enter_med).performClick();
        Intent next;
        do {
            next = ProgramSteps.nextStarted(10000);
        } while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        final Activity main = ProgramSteps.open(next);
        main.findViewById(R.id.radio_5).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgramSteps.shows(main.findViewById(R.id.tv_mime_name), "赵医生")
                        && ProgramSteps.shows(main.findViewById(R.id.tv_mime_user_simple_info), "普外科\t主任医师\n第三人民医院");
            }
        }, 10000));
        // on his 消息 tab (its offline list loaded) he reads the text another user's phone (a second IM connection) sends him
        main.findViewById(R.id.radio_4).performClick();
        AppHost.idleUntil(() -> false, 1000);
        PomeloClient peer = MsgSteps.imUser(2001, "李医生", new ArrayList<String>());
        MsgSteps.send(peer, 2001, "李医生", AccountUtil.getCurrentUser2().getId(), false, "欢迎加入，赵医生");
        assertTrue(MsgSteps.waitShows(main.getWindow().getDecorView(), "欢迎加入，赵医生"));
        peer.disconnect();
        // the registered user's session is a signed-in one: the profile (/me/update) saves and closes
        final Activity profile = ProgramSteps.open(ProgramSteps.openUrl("/me/update"));
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.isFinishing();
            }
        }, 10000));
        // he signs in again by SMS with the phone
        ShadowToast.reset();
        assertTrue(AppHost.login(true, "13912345678", AppHost.SMS_CODE).isFinishing());
        assertEquals("赵医生", AccountUtil.getCurrentUser2().getName());
    }
}

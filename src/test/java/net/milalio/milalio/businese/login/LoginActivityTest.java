package net.milalio.milalio.businese.login;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.utils.AccountUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging in with the stand-in's sample account on the app's login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class LoginActivityTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startServers();
    }

    /** The app's heartbeat belongs to the process; each test has its own Application. */
    @After
    public void stopHeartBeat() {
        HeartBeatHelper.stop();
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
}

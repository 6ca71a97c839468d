package net.milalio.milalio.businese.mine.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.utils.ActivityNavigator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab shows the user who logged in; the avatar opens the user's home page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MineMainFragmentTest {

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
    public void mineTabShowsLoggedInUser() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD).isFinishing());
        ActivityNavigator.openMainTab(RuntimeEnvironment.getApplication(), MainActivityPresenter.Tab.FIRST_PAGE_MINE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = main.findViewById(R.id.tv_mime_name);
                return name != null && name.isShown() && AppHost.NAME.equals(name.getText().toString());
            }
        }, 10000);
        TextView name = main.findViewById(R.id.tv_mime_name);
        assertTrue(name.isShown());
        assertEquals(AppHost.NAME, name.getText().toString());

        // the avatar opens the user's home page, the old version's profile screen, with the user's details
        main.findViewById(R.id.iv_mime_main_avatar).performClick();
        final Activity home = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals("net.milalio.milalio.mine.UserProfileActivity", home.getClass().getName());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView hospital = home.findViewById(R.id.tv_user_hosipital);
                return hospital != null && "第一人民医院".equals(hospital.getText().toString());
            }
        }, 10000));
    }
}

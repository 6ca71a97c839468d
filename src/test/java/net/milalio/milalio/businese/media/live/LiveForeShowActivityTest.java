package net.milalio.milalio.businese.media.live;

import android.app.Activity;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.businese.media.utils.HandleLiveActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A live that has not begun, opened from its app URL (stubs/apidata/rest/v1/lives/detail.json, live 402), opens
 * its fore-show page, which fetches the live's detail again and stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class LiveForeShowActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void liveNotBegunOpensItsForeShowPage() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity dispatcher = ProgramSteps.open(ProgramSteps.openUrl("/live/detail?liveId=402"));
        assertEquals(HandleLiveActivity.class, dispatcher.getClass());
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            final Activity foreShow = ProgramSteps.open(ProgramSteps.nextStarted(10000));
            assertEquals(LiveForeShowActivity.class, foreShow.getClass());
            // the page fetches the detail again when it shows
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return printed.request("POST /rest/v1/lives/detail", "liveId=402") != null;
                }
            }, 10000));
            AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return false;
                }
            }, 1000);
            assertNull(printed.request("POST /rest/v1/lives/rtmp/push/start"));
            assertFalse(foreShow.isFinishing());
            assertTrue(ProgramSteps.shows(foreShow.getWindow().getDecorView(), "围术期抗凝桥接答疑"));
        }
    }
}

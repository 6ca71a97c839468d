package net.milalio.milalio.businese.media.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.businese.media.utils.HandleLiveActivity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A live that has not begun, opened from its app URL (stubs/apidata/rest/v1/lives/detail.json, live 402), opens
 * its fore-show page, which fetches the live's detail again and stays open; a live started now starts when asked for.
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

    /** A live started now (/live/add, 现在开播, shared nowhere) opens the host's room, the live starting when it was asked for. */
    @Test
    public void liveStartedNowStartsAtItsRequest() throws Exception {
        ProgramSteps.startLoggedIn();
        FragmentActivity host = (FragmentActivity) ProgramSteps.open(ProgramSteps.openUrl("/live/add"));
        long asked = System.currentTimeMillis() / 1000;
        host.getSupportFragmentManager().findFragmentByTag("add").getView().findViewById(R.id.tv_live_now).performClick();
        Intent upload;
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UploadFilesService.class.getName().equals(upload.getComponent().getClassName()));
        Robolectric.buildService(UploadFilesService.class, upload).create().startCommand(0, 1);
        Intent room = ProgramSteps.nextStarted(10000);
        assertEquals(LiverDetailActivity.class.getName(), room.getComponent().getClassName());
        long start = ((LiveDetailEntity) room.getParcelableExtra("BUNDLE_DATA")).getStartTime();
        assertTrue(start + " " + asked, start >= asked && start <= System.currentTimeMillis() / 1000);
    }
}

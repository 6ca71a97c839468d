/*
 * Drives the app from launch to the home feed, clicks the first visible play button, and checks
 * that the voice service it starts plays the audio in the foreground and seeks when the page asks.
 * The media shadow is told the audio's length before anything loads. The test then follows the
 * started-service intents to build the service itself, reads its private player by reflection, and
 * sends a second start command carrying a progress event. The play and seek steps share that
 * service and player, so the seek has to follow the first start command.
 */
package net.milalio.milalio.businese.medvoice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milalio.hybridsdk.param.HybridParamAudio;
import com.pili.pldroid.player.PLMediaPlayer;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.view.PullRefreshRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the program's start: the play button of the home page's item with audio (stubs/apidata/rest/v1/homePage.json)
 * starts the voice service, which plays the audio and shows its notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MedVoiceServiceTest {
    private static final String AUDIO = "http://127.0.0.1:" + Integer.getInteger("milalio.server.port", 8090) + "/voice/301.mp3";

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void homeItemsVoicePlays() throws Exception {
        // the device's decoder knows the audio: two minutes long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(120000, 0));
        Activity main = ProgramSteps.startUntil(MainActivity.class);
        final RecyclerView feed = ((PullRefreshRecyclerView) main.findViewById(R.id.m_recyclerview)).getRecyclerView();
        final View[] play = new View[1];
        // Each poll lays the feed out again so that newly bound rows exist as children, then scans
        // them for the first visible tv_play view. The array carries the result out of the
        // anonymous Callable. The poll gives up after 15000 ms.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgramSteps.layout(feed);
                for (int i = 0; i < feed.getChildCount() && play[0] == null; i++) {
                    View button = feed.getChildAt(i).findViewById(R.id.tv_play);
                    // Rows without a visible button set the slot back to null, so the loop stops
                    // only on a match.
                    play[0] = button != null && button.getVisibility() == View.VISIBLE ? button : null;
                }
                return play[0] != null;
            }
        }, 15000));
        assertTrue(play[0].performClick());
        Intent start;
        // Skips other services the app started along the way until the one for MedVoiceService
        // comes up; the assertion fails if the queue runs out first.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(start);
        } while (!MedVoiceService.class.getName().equals(start.getComponent().getClassName()));
        ServiceController<MedVoiceService> controller = Robolectric.buildService(MedVoiceService.class, start);
        // Robolectric does not run a started service on its own, so the test creates it from the
        // captured intent and delivers start id 1.
        final MedVoiceService service = controller.create().startCommand(0, 1).get();
        // The reflection depends on the service keeping its player in a field named exactly
        // mediaPlayer.
        Field field = MedVoiceService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        final PLMediaPlayer player = (PLMediaPlayer) field.get(service);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        }, 10000));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // the page asks to go to 0:30 (event progress, toTime in seconds): the player goes there
        HybridParamAudio seek = new HybridParamAudio();
        seek.audioUrl = AUDIO;
        // Reuses the activeId from the first intent's audio extra, so the request refers to the
        // item already playing.
        seek.activeId = ((HybridParamAudio) start.getParcelableExtra("audio")).activeId;
        seek.event = "progress";
        seek.toTime = "30";
        controller.withIntent(new Intent(start).putExtra("audio", seek)).startCommand(0, 2);
        // A toTime of "30" seconds is expected as 30000 ms; the 31000 bound allows up to a second
        // of playback after the seek.
        assertTrue(player.getCurrentPosition() >= 30000 && player.getCurrentPosition() < 31000);
    }
}

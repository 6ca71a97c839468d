/*
 * Starts the app through to the main screen, taps the first shown play button in the home feed and
 * then drives the voice service by hand. Every service start the app requests is pulled from the
 * shadow application's queue by nextService. In the first test, one ServiceController receives
 * play, pause and close with start ids 1, 2 and 3, so a single service instance sees them in that
 * order. The media player shadow is given the audio's duration before playing. The second test
 * posts a stored-progress event for an audio that is not loaded and expects the float player's
 * progress text to stay unchanged.
 */
package net.milalio.milalio.businese.medvoice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.hybridsdk.param.HybridParamAudio;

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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the program's start: the home audio row's play shows the main screen's float player, whose status
 * button pauses the voice service and whose close hides it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MedVoiceFloatViewTest {
    private static final String AUDIO = "http://127.0.0.1:" + Integer.getInteger("milalio.server.port", 8090) + "/voice/301.mp3";

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void playShowsTheFloatPlayerWhosePauseAndCloseWork() throws Exception {
        // The media player shadow needs info registered for this source: a duration of 120000 ms
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(120000, 0));
        Activity main = ProgramSteps.startUntil(MainActivity.class);
        final View root = main.getWindow().getDecorView();
        final View play = playButton(main);
        final MedVoiceFloatView player = floatView(root);
        // The player starts hidden, so seeing it shown later proves that play made it appear.
        assertFalse(player.isShown());

        play.performClick();
        // The controller is kept so the pause and close starts reach the same service instance.
        final ServiceController<MedVoiceService> service = Robolectric.buildService(MedVoiceService.class, nextService());
        service.create().startCommand(0, 1);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isShown();
            }
        }, 10000));
        // Laying out the root gives the status icon a measured size, and the assertion requires a
        // positive height before it is tapped.
        ProgramSteps.layout(root);
        ImageView status = player.findViewById(R.id.iv_status);
        assertTrue(status.getHeight() > 0);

        status.performClick();
        service.withIntent(nextService()).startCommand(0, 2);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait reads the status view's tag until it equals Boolean.FALSE; only then is
                // the drawable checked for icon_home_play.
                return Boolean.FALSE.equals(player.findViewById(R.id.iv_status).getTag());
            }
        }, 10000));
        assertEquals(R.mipmap.icon_home_play, shadowOf(status.getDrawable()).getCreatedFromResId());

        // The close control is the player's first child and must show the close string.
        View close = player.getChildAt(0);
        assertTrue(ProgramSteps.shows(close, main.getString(R.string.close)));
        close.performClick();
        service.withIntent(nextService()).startCommand(0, 3);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !player.isShown();
            }
        }, 10000));
    }

    @Test
    public void storedProgressOfAnotherAudioLeavesTheFloatPlayersProgress() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(120000, 0));
        Activity main = ProgramSteps.startUntil(MainActivity.class);
        final View root = main.getWindow().getDecorView();
        final View play = playButton(main);
        final MedVoiceFloatView player = floatView(root);
        play.performClick();
        Robolectric.buildService(MedVoiceService.class, nextService()).create().startCommand(0, 1);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isShown();
            }
        }, 10000));
        TextView current = player.findViewById(R.id.tv_current_progress);
        // The text is recorded before the event is posted so that any change it causes would show
        // in the comparison.
        String shown = current.getText().toString();
        // the service tells the page where another, not loaded, audio was left: 5 of its 10 minutes
        MedVoiceEventPoster poster = new MedVoiceEventPoster();
        // A fresh HybridParamAudio gives the poster an audio other than the one the float player
        // has loaded.
        poster.setAudio(new HybridParamAudio());
        poster.postSingleProgress(600000, 300000);
        assertEquals(shown, current.getText().toString());
    }

    /** The first shown play button of the home feed's voice cards. */
    private static View playButton(Activity main) throws Exception {
        // The feed is polled and laid out on each round because the cards arrive after loading;
        // the first child whose tv_play exists and is shown is chosen.
        final RecyclerView feed = ((PullRefreshRecyclerView) main.findViewById(R.id.m_recyclerview)).getRecyclerView();
        final View root = main.getWindow().getDecorView();
        final View[] play = new View[1];
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgramSteps.layout(root);
                for (int i = 0; i < feed.getChildCount() && play[0] == null; i++) {
                    View button = feed.getChildAt(i).findViewById(R.id.tv_play);
                    // A missing or hidden button leaves play[0] null, so the loop moves on; the
                    // first non-null result stops it.
                    play[0] = button != null && button.isShown() ? button : null;
                }
                return play[0] != null;
            }
        }, 15000));
        return play[0];
    }

    /** The next start of the voice service that the app asked for. */
    private static Intent nextService() {
        // Starts of other services are skipped until one for MedVoiceService is found; an empty
        // queue makes getNextStartedService return null and the loop throws.
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MedVoiceService.class.getName().equals(start.getComponent().getClassName()));
        return start;
    }

    /**
     * A depth-first search that returns the first MedVoiceFloatView at or under the view, or null
     * when there is none.
     */
    private static MedVoiceFloatView floatView(View view) {
        if (view instanceof MedVoiceFloatView) {
            return (MedVoiceFloatView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MedVoiceFloatView found = floatView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

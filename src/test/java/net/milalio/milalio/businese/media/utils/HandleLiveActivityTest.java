package net.milalio.milalio.businese.media.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.pili.pldroid.player.widget.PLVideoView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.businese.media.live.WatcherDetailActivity;
import net.milalio.milalio.common.StartAppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A live opened from its app URL (/live/detail) is on air and the user signed up (stubs/apidata/rest/v1/lives/detail.json):
 * the viewer's room opens and plays the live's stream in the player stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class HandleLiveActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void liveOpenedFromItsUrlPlaysInTheViewersRoom() throws Exception {
        // the stream the live names (an hour long)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://127.0.0.1/live/401"), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ProgramSteps.startLoggedIn();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("milalio://app/live/detail?liveId=401"));
        intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
        Robolectric.buildActivity(StartAppActivity.class, intent).setup();
        Activity dispatcher = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(HandleLiveActivity.class, dispatcher.getClass());
        final Activity room = ProgramSteps.open(ProgramSteps.nextStarted(10000));
        assertEquals(WatcherDetailActivity.class, room.getClass());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(room.getWindow().getDecorView(), PLVideoView.class).isPlaying();
            }
        }, 10000));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

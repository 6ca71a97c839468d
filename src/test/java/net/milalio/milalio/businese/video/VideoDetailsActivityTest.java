package net.milalio.milalio.businese.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.common.StartAppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A free video opened from its app URL shows its details and plays, on Wi-Fi, the address the API
 * stand-in gives for it (video/detail, video/play) in the player stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class VideoDetailsActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void videoOpenedFromItsUrlShowsAndPlays() throws Exception {
        // the device is on Wi-Fi, and the stream the stand-in names is a one-minute video
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + Integer.getInteger("milalio.server.port", 8090) + "/videos/301.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ProgramSteps.startLoggedIn();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("milalio://app/video/item?videoId=301"));
        intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
        Robolectric.buildActivity(StartAppActivity.class, intent).setup();
        final Activity video = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(VideoDetailsActivity.class, video.getClass());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = video.getWindow().getDecorView();
                return shows(root, "心电图读图入门") && find(root, PLVideoView.class).isPlaying();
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

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

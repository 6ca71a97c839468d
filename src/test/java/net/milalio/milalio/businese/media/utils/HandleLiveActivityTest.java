package net.milalio.milalio.businese.media.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.milalio.im.pomelo.PomeloClient;
import com.pili.pldroid.player.widget.PLVideoView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.WatcherDetailActivity;
import net.milalio.milalio.businese.media.live.view.LiveUserListView;
import net.milalio.milalio.businese.msg.MsgSteps;
import net.milalio.milalio.common.StartAppActivity;
import net.milalio.milalio.entity.LiveUserEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A live opened from its app URL (/live/detail) is on air and the user signed up (stubs/apidata/rest/v1/lives/detail.json):
 * the viewer's room opens and plays the live's stream in the player stand-in; its reward sheet shows the amounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class HandleLiveActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    private static Activity openRoom() throws Exception {
        // the stream the live names (an hour long)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://127.0.0.1/live/401"), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ProgramSteps.startLoggedIn();
        return enterRoom();
    }

    /** Opens the live's app URL, as a link does; the viewer's room it leads to. */
    private static Activity enterRoom() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("milalio://app/live/detail?liveId=401"));
        intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
        Robolectric.buildActivity(StartAppActivity.class, intent).setup();
        Activity dispatcher = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(HandleLiveActivity.class, dispatcher.getClass());
        final Activity room = ProgramSteps.open(ProgramSteps.nextStarted(10000));
        assertEquals(WatcherDetailActivity.class, room.getClass());
        return room;
    }

    @Test
    public void liveOpenedFromItsUrlPlaysInTheViewersRoom() throws Exception {
        final Activity room = openRoom();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(room.getWindow().getDecorView(), PLVideoView.class).isPlaying();
            }
        }, 10000));
        // the user leaves the room (the system ends it) and enters it again: it is entered, with 1 online
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        room.finish();
        system.callActivityOnPause(room);
        system.callActivityOnStop(room);
        system.callActivityOnDestroy(room);
        final TextView online = (TextView) enterRoom().findViewById(R.id.m_tv_online_count);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the IM's restart waits on the clock
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return online.getText().toString().equals("1");
            }
        }, 20000));
    }

    /**
     * A second viewer (another IM connection, the app's own client) enters the room and asks: the room reads 2 online, lists
     * the question and shows him in its list of people (his head there opens his card). When 15 more enter at once, the
     * heads dragged to the end list the room's 17 people, each once (its first page of 15 and, appended, the rest).
     */
    @Test
    public void secondViewersEntryAndQuestionReachTheRoom() throws Exception {
        final Activity room = openRoom();
        assertTrue(reads(room, "1", null));
        PomeloClient viewer = MsgSteps.imUser(2005, "王医生", new ArrayList<String>());
        final ArrayList<PomeloClient> others = new ArrayList<>();
        viewer.request("connector.entryHandler.live", new JSONObject().put("t", 1).put("liveId", 401), null);
        viewer.request("chat.chatHandler.live", new JSONObject().put("t", 1).put("liveId", 401).put("mt", 333).put("c", "术后多久可以下地？"), null);
        try {
            assertTrue(reads(room, "2", "王医生\uff1a术后多久可以下地？"));
            final RecyclerView people = (RecyclerView) room.findViewById(R.id.m_rcy_pics);
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    for (int i = 0; i < people.getChildCount(); i++) {
                        people.getChildAt(i).findViewById(R.id.miv_user_header).performClick();
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                    DialogFragment card = (DialogFragment) ((FragmentActivity) room).getSupportFragmentManager().findFragmentByTag("userCard");
                    return card != null && ProgramSteps.shows(card.getView(), "王医生");
                }
            }, 20000));
            for (int i = 0; i < 15; i++) {
                others.add(MsgSteps.imUser(3001 + i, "观众" + i, new ArrayList<String>()));
            }
            for (PomeloClient other : others) {
                other.request("connector.entryHandler.live", new JSONObject().put("t", 1).put("liveId", 401), null);
            }
            final Field users = LiveUserListView.class.getDeclaredField("users");
            users.setAccessible(true);
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    // the finger drags the heads back, then to the end
                    drag(people, 5, people.getWidth() - 5);
                    drag(people, people.getWidth() - 5, 5);
                    List<LiveUserEntity> heads = (List<LiveUserEntity>) users.get(room.findViewById(R.id.m_luv_list));
                    HashSet<Long> ids = new HashSet<>();
                    for (LiveUserEntity head : heads) {
                        ids.add(head.getId());
                    }
                    return heads.size() == 17 && ids.size() == 17;
                }
            }, 20000));
        } finally {
            viewer.disconnect();
            for (PomeloClient other : others) {
                other.disconnect();
            }
        }
    }

    /** Whether the room comes to read the online count and its chat (which the room hides while the video plays) to list the line. */
    private static boolean reads(final Activity room, final String online, final String line) throws Exception {
        return AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                ArrayList<View> lines = new ArrayList<>();
                room.findViewById(R.id.m_fl_container).findViewsWithText(lines, line, View.FIND_VIEWS_WITH_TEXT);
                return ((TextView) room.findViewById(R.id.m_tv_online_count)).getText().toString().equals(online)
                        && (line == null || !lines.isEmpty());
            }
        }, 20000);
    }

    /** A finger drags the list from x to toX, slowly enough not to fling it. */
    private static void drag(View list, int x, int toX) {
        long down = SystemClock.uptimeMillis();
        int y = list.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 20, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2500, MotionEvent.ACTION_MOVE, toX, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2510, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The reward button opens the sheet with its six amounts and the anonymous box, each with its word. */
    @Test
    public void rewardSheetShowsItsAmounts() throws Exception {
        Activity room = openRoom();
        room.findViewById(R.id.admire_add_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) ((FragmentActivity) room).getSupportFragmentManager().findFragmentByTag("admire")).getView();
        int[] tiles = {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5, R.id.ll_6};
        String[] amounts = {"1元", "3元", "6元", "12元", "25元", "50元"};
        for (int i = 0; i < tiles.length; i++) {
            View tile = sheet.findViewById(tiles[i]);
            assertTrue(tile.isShown() && tile.getWidth() > 0 && tile.getHeight() > 0 && ProgramSteps.shows(tile, amounts[i]));
        }
        assertTrue(ProgramSteps.shows(sheet.findViewById(R.id.check_text), "匿名"));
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

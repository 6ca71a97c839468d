/*
 * Two tests run the app from its splash screen to MainActivity through ProgramSteps.startUntil,
 * after the servers from AppHost are started once for the class. The first checks that each tab
 * has a view, then waits for the home feed to fill. It maps the feed's items to titles by their
 * type and compares them in order, then scrolls to the end and checks the texts that are actually
 * shown. The second taps every tab, finds the thread named TrackBehaviourManager, and advances the
 * program's clock for up to a minute while running that thread's due work.
 */
package net.milalio.milalio;

import android.app.Activity;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.businese.home.HomeAdapter;
import net.milalio.milalio.businese.home.model.SelectedItemData;
import net.milalio.milalio.entity.MedHomeEntity;
import net.milalio.milalio.view.PullRefreshRecyclerView;
import net.milalio.milalio.widget.pullrefreshview.HeaderAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: splash, then the main screen with its five tabs and the home feed from the API stand-in;
 * the app's tracking thread keeps running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class ProgramStartTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void splashGoesOnToMainScreenWithItsTabsAndTheHomeFeed() throws Exception {
        // startUntil follows at most five started screens and, on the section choice, picks the
        // first section; if MainActivity never opens, it returns the last screen reached, so the
        // assertion below fails instead of a later cast.
        Activity main = ProgramSteps.startUntil(MainActivity.class);
        assertEquals(MainActivity.class, main.getClass());
        for (MainActivityPresenter.Tab tab : MainActivityPresenter.Tab.values()) {
            // Each Tab value's resource id must resolve to a view in the main screen's layout; the
            // tab's name labels the failure.
            assertTrue(tab.name(), main.findViewById(tab.getResId()) != null);
        }
        PullRefreshRecyclerView feed = (PullRefreshRecyclerView) main.findViewById(R.id.m_recyclerview);
        // The recycler's adapter is a HeaderAdapter, and getInnerAdapter unwraps it, so the count
        // polled below is HomeAdapter's own.
        final HomeAdapter adapter = (HomeAdapter) ((HeaderAdapter) feed.getRecyclerView().getAdapter()).getInnerAdapter();
        // the home page's spread items, the focus header, then the feed page's items
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition is polled through AppHost.idleUntil for up to 15000 ms, and the
                // assertion fails if it never holds.
                return adapter.getItemCount() >= 5;
            }
        }, 15000));
        List<?> items = adapter.getItems();
        List<String> titles = new ArrayList<>();
        // Only these three item types add a title, and other items are left out of the list; a
        // SpreadBean with no slide name adds null, which shows up as "null" in the expected
        // string.
        for (Object item : items) {
            if (item instanceof MedHomeEntity.SpreadBean.ListBean) {
                titles.add(((MedHomeEntity.SpreadBean.ListBean) item).getTitle());
            } else if (item instanceof MedHomeEntity.SpreadBean) {
                titles.add(((MedHomeEntity.SpreadBean) item).getSlideName());
            } else if (item instanceof SelectedItemData) {
                titles.add(((SelectedItemData) item).getTitle());
            }
        }
        // List.toString joins the titles in adapter order, so both order and count must match
        // exactly.
        assertEquals("[本周病例精选, 专题推荐, null, 发热伴皮疹一例, 术后低钾如何处理？, 心电图读图入门, 胫骨平台骨折术后感染一例, "
                + "房颤抗凝病例讨论, 房颤患者何时启动抗凝？, 胸腔穿刺操作演示, 围术期抗凝桥接答疑]", titles.toString());
        // scrolled to the page's end, the question row shows its title and its team and author
        feed.getRecyclerView().scrollToPosition(feed.getRecyclerView().getAdapter().getItemCount() - 1);
        // scrollToPosition only asks for a scroll, and the layout at 1080x1920 that follows
        // applies it, so the last rows are bound and become visible.
        View root = main.getWindow().getDecorView();
        ProgramSteps.layout(root);
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("术后低钾如何处理？") && shown.contains("内科 | 王医生"));
    }

    /** The app's tracking thread uploads every few seconds and keeps running: a minute of the program's clock. */
    @Test
    public void trackingThreadKeepsRunning() throws Exception {
        Activity main = ProgramSteps.startUntil(MainActivity.class);
        // the user goes through the tabs
        for (MainActivityPresenter.Tab tab : MainActivityPresenter.Tab.values()) {
            main.findViewById(tab.getResId()).performClick();
            // Idling after each click lets that tab's switch finish before the next tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        HandlerThread tracking = null;
        // Every live thread is scanned by name; if several share the name, the last one wins, and
        // if none matches, tracking stays null.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("TrackBehaviourManager".equals(thread.getName())) {
                tracking = (HandlerThread) thread;
            }
        }
        // Each pass moves the main looper's clock on by one second and then runs what is due on
        // the tracking looper; if the thread dies, the loop stops early and the final assertion
        // fails.
        for (int second = 0; second < 60 && tracking.isAlive(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // runs what is due on the tracking thread and waits for it
            shadowOf(tracking.getLooper()).idle();
        }
        assertTrue(tracking.isAlive());
    }

    /**
     * Texts are collected depth-first in child order; shown views with empty text still add an
     * empty string.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

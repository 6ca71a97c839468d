/*
 * Opens a topic page through its app URL in a signed-in program and checks its feed on a 360 by
 * 640 dp screen. Each wait polls through AppHost.idleUntil, moves the main looper 50 ms on per
 * poll, and looks only at the RecyclerView that shownList finds under the view pager. The first
 * test asks for two rows, the expected question among them, with the second row's bottom on
 * screen. The second taps the question's row and waits for its body on the screen that opens.
 */
package net.milalio.milalio.businese.community;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic page opened from its link shows the topic's feed rows on a phone's screen; a row opens its own item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class CommunityActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void topicLinkShowsItsFeed() throws Exception {
        ProgramSteps.startLoggedIn();
        // The title is URI-encoded so its Chinese characters stay valid in the query string.
        final Activity topic = ProgramSteps.open(ProgramSteps.openUrl("/community/category?categoryId=11&tab=0&title=" + Uri.encode("内科")));
        assertEquals(CommunityActivity.class, topic.getClass());
        // the stand-in's feed (stubs/apidata/rest/v1/community/feeds/list.json), a row each, on screen
        final int screenHeight = topic.getWindow().getDecorView().getHeight();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper 50 ms on, so work posted with a delay gets to
                // run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The pager may hold several lists; only one that is shown and has a height
                // counts.
                RecyclerView list = shownList(topic.findViewById(R.id.viewpager_community_items));
                if (list == null || list.getChildCount() < 2 || !ProgramSteps.shows(list, "术后低钾如何处理？")) {
                    return false;
                }
                int[] at = new int[2];
                // Screen position plus height gives the second row's bottom; for example, a top of
                // 400 and a height of 180 end at 580, which must not pass screenHeight.
                list.getChildAt(1).getLocationOnScreen(at);
                return at[1] + list.getChildAt(1).getHeight() <= screenHeight;
            }
        }, 10000));
    }

    @Test
    public void topicRowOpensItsOwnItem() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity topic = ProgramSteps.open(ProgramSteps.openUrl("/community/category?categoryId=11&tab=0&title=" + Uri.encode("内科")));
        // question 201, written by user 2005
        final View[] row = new View[1];
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                RecyclerView list = shownList(topic.findViewById(R.id.viewpager_community_items));
                // The loop keeps the last row showing the question, not the first one.
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    if (ProgramSteps.shows(list.getChildAt(i), "术后低钾如何处理？")) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        }, 10000));
        row[0].performClick();
        final Activity item = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The item counts as opened once its question body, not only its title, is on the
                // screen.
                return ProgramSteps.shows(item.getWindow().getDecorView(), "患者术后第二天血钾3.0mmol/L，补钾方案请教各位。");
            }
        }, 10000));
    }

    /**
     * Depth-first, the view itself first; returns the first shown RecyclerView with a non-zero
     * height, or null.
     */
    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.isShown() && view.getHeight() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package net.milalio.milalio.businese.home;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.view.PullRefreshRecyclerView;
import net.milalio.milalio.widget.CustomSwipeToRefresh;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab on a phone's screen: one header row, the feed rows on screen under it inside the
 * pull-to-refresh layout, and a second tap on 首页 scrolls up and reloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class MedHomeFragmentTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void homeTabShowsItsFeedAndReloadsOnASecondTap() throws Exception {
        final Activity main = ProgramSteps.startUntil(MainActivity.class);
        assertTrue(AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD).isFinishing());
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // screens the start and the login opened
        }
        final RecyclerView feed = ((PullRefreshRecyclerView) main.findViewById(R.id.m_recyclerview)).getRecyclerView();
        final int screenHeight = main.getWindow().getDecorView().getHeight();
        // the feed's rows stand on the screen, below the header
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return feed.isShown() && feed.getChildCount() > 1 && onScreen(feed.getChildAt(1), screenHeight);
            }
        }, 10000));
        View title = main.findViewById(R.id.m_home_title_view);
        assertTrue(title.isShown() && title.getHeight() > 0);
        assertFalse(main.findViewById(R.id.m_home_header).isShown());
        final CustomSwipeToRefresh swipe = main.findViewById(R.id.m_swipeRefreshLayout);
        assertTrue(swipe.isShown() && swipe.getHeight() > screenHeight / 2);

        // the 首页 tab's label stands in the middle of its button, inside the bar
        View tab = main.findViewById(R.id.radio_1);
        View label = tab.findViewById(R.id.tv_label);
        int[] tabAt = new int[2];
        int[] labelAt = new int[2];
        tab.getLocationOnScreen(tabAt);
        label.getLocationOnScreen(labelAt);
        assertEquals(tabAt[0] + tab.getWidth() / 2, labelAt[0] + label.getWidth() / 2, 2);
        assertTrue(label.isShown() && labelAt[1] + label.getHeight() <= tabAt[1] + tab.getHeight());

        // a second tap on 首页 brings the header back and asks the server for the page again
        // (the API stand-in prints each request it answers)
        final ConsoleCopy requests = ConsoleCopy.open();
        try {
            main.findViewById(R.id.radio_1).performClick();
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    return requests.text().contains("GET /rest/v1/homePage");
                }
            }, 10000));
        } finally {
            requests.close();
        }
    }

    private static boolean onScreen(View view, int screenHeight) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= screenHeight;
    }
}

/*
 * Robolectric tests of the main screen's home tab: the publish dialog behind the "+", the Med
 * timespace entry in the header, and the feed's paging and row binding. main starts the program on
 * MainActivity, optionally logs in with AppHost's sample account, and drains the activities
 * started so far. publish taps "+" and then one entry of the dialog tagged "publish". titles joins
 * the titles of the adapter's SelectedItemData items, and the feed tests poll it for known titles.
 * Requests sent are checked through ConsoleCopy.
 */
package net.milalio.milalio.businese.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.businese.community.publishpost.PostPublishActivity;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.view.PullRefreshRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's home tab: the "+" and its publish dialog, the header's Med timespace entry, and the
 * feed's next page when the list is scrolled to its end, also after a reload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class HomeTabTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** Starts the program (logged in with the sample account when asked) on its main screen. */
    private static MainActivity main(boolean login) throws Exception {
        MainActivity main = (MainActivity) ProgramSteps.startUntil(MainActivity.class);
        if (login) {
            AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD);
            // The result of idleUntil is not asserted; this call is only a wait, giving the login
            // time to end the visitor state before the test goes on.
            AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !net.milalio.milalio.utils.AccountUtil.isNewVisitor();
                }
            }, 10000);
        }
        // Emptying the queue of started activities means later checks of started screens are not
        // confused by ones opened during start or login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // already followed
        }
        return main;
    }

    /** Taps the "+" and then the dialog's entry; the dialog that showed. */
    private static DialogFragment publish(AppCompatActivity main, int entry) throws Exception {
        main.findViewById(R.id.add_button).performClick();
        // Running the main looper's pending work lets the dialog be added and shown before it is
        // looked up by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("publish");
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        // Entries are found by id inside the dialog's own view. The following idle lets the tap's
        // work run before the caller checks for a started screen.
        dialog.getView().findViewById(entry).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void plusOpensThePublishDialogAndEachEntryItsScreen() throws Exception {
        MainActivity main = main(true);
        publish(main, R.id.tv_publish_casem);
        assertEquals(CasePublishActivity.class.getName(), ProgramSteps.nextStarted(3000).getComponent().getClassName());
        publish(main, R.id.tv_publish_post);
        assertEquals(PostPublishActivity.class.getName(), ProgramSteps.nextStarted(3000).getComponent().getClassName());
        publish(main, R.id.tv_publish_link);
        assertEquals(net.milalio.milalio.businese.community.publisrepaste.RepasteActivity.class.getName(), ProgramSteps.nextStarted(3000).getComponent().getClassName());
        // The live entry is checked through a fragment tagged liveadd that must be added, not
        // through a started intent.
        publish(main, R.id.tv_publish_live);
        Fragment live = main.getSupportFragmentManager().findFragmentByTag("liveadd");
        assertTrue(live != null && live.isAdded());
    }

    @Test
    public void visitorPublishingACaseIsSentToLogIn() throws Exception {
        // Without login the program stays a visitor, and publishing a case must open LoginActivity
        // instead.
        MainActivity main = main(false);
        publish(main, R.id.tv_publish_casem);
        assertEquals(LoginActivity.class.getName(), ProgramSteps.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void medTimespaceOpensTheTimeSpace() throws Exception {
        MainActivity main = main(true);
        ViewGroup header = (ViewGroup) main.findViewById(R.id.m_home_title_view);
        View timespace = null;
        // Every child of the header is checked, and the last one showing med_timespace is the one
        // tapped.
        for (int i = 0; i < header.getChildCount(); i++) {
            if (ProgramSteps.shows(header.getChildAt(i), main.getString(R.string.med_timespace))) {
                timespace = header.getChildAt(i);
            }
        }
        assertNotNull(timespace);
        timespace.performClick();
        Intent next = ProgramSteps.nextStarted(3000);
        assertEquals(MilalioReactActivity.class.getName(), next.getComponent().getClassName());
        // The started screen must be MilalioReactActivity, with its module extra exactly TS.
        assertEquals("TS", next.getStringExtra("module"));
    }

    @Test
    public void scrollingToTheFeedsEndAsksForPage2() throws Exception {
        final MainActivity main = main(true);
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            final RecyclerView feed = ((PullRefreshRecyclerView) main.findViewById(R.id.m_recyclerview)).getRecyclerView();
            final HomeAdapter adapter = (HomeAdapter) ((net.milalio.milalio.widget.pullrefreshview.HeaderAdapter) feed.getAdapter()).getInnerAdapter();
            // The first page counts as arrived once this known title is among the adapter's items.
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return titles(adapter).contains("术后低钾如何处理？");
                }
            }, 15000));
            // a phone's screen, which the first page fills; the user scrolls to the end
            final View root = main.getWindow().getDecorView();
            Callable<Boolean> scrolledToPage2 = new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Each poll lays out the whole window before scrolling, because a RecyclerView
                    // without layout neither scrolls nor binds rows. A 5000 px scroll then carries
                    // the list to its end.
                    ProgramSteps.layout(root);
                    feed.scrollBy(0, 5000);
                    return titles(adapter).contains("新版高血压指南解读");
                }
            };
            assertTrue(AppHost.idleUntil(scrolledToPage2, 10000));
            // The page-2 request must carry start=8 among its parameters.
            assertNotNull(printed.request("POST /rest/v1/groups/feeds/all", "start=8"));
            // 首页 again reloads the feed from its first page; its end asks for page 2 again
            main.findViewById(R.id.radio_1).performClick();
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return titles(adapter).contains("术后低钾如何处理？") && !titles(adapter).contains("新版高血压指南解读");
                }
            }, 10000));
            assertTrue(AppHost.idleUntil(scrolledToPage2, 10000));
        }
    }

    @Test
    public void myFocusHeaderInARecycledRowOpensNothing() throws Exception {
        final MainActivity main = main(true);
        final RecyclerView feed = ((PullRefreshRecyclerView) main.findViewById(R.id.m_recyclerview)).getRecyclerView();
        final net.milalio.milalio.widget.pullrefreshview.HeaderAdapter outer = (net.milalio.milalio.widget.pullrefreshview.HeaderAdapter) feed.getAdapter();
        final HomeAdapter adapter = (HomeAdapter) outer.getInnerAdapter();
        final View root = main.getWindow().getDecorView();
        final RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll scrolls to the outer adapter's last position, which counts its header
                // rows too, and lays out so rows are bound. The row showing the known title gives
                // a holder of the feed-row kind.
                feed.scrollToPosition(outer.getItemCount() - 1);
                ProgramSteps.layout(root);
                for (int i = 0; i < feed.getChildCount(); i++) {
                    if (ProgramSteps.shows(feed.getChildAt(i), "术后低钾如何处理？")) {
                        row[0] = feed.getChildViewHolder(feed.getChildAt(i));
                    }
                }
                return row[0] != null;
            }
        }, 15000));
        // the list reuses the feed row's holder for the "my focus" header
        int header = -1;
        // The "my focus" header is the SelectedItemData with id 0; if more than one matched, the
        // last one would be used.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object item = adapter.getItems().get(i);
            if (item instanceof net.milalio.milalio.businese.home.model.SelectedItemData
                    && ((net.milalio.milalio.businese.home.model.SelectedItemData) item).getId() == 0) {
                header = i;
            }
        }
        assertTrue(header >= 0);
        // The inner position is shifted by the outer adapter's header count. This binds the feed
        // row's holder to the header item, as happens when a row is recycled.
        outer.bindViewHolder(row[0], outer.getHeaderCount() + header);
        // Drains the activities started so far, so only a screen opened by the tap below could be
        // seen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the start opened
        }
        row[0].itemView.performClick();
        Intent opened = ProgramSteps.nextStarted(1000);
        // The tap must open nothing; on failure, the message shows the intent that was started.
        assertNull(String.valueOf(opened), opened);
    }

    /**
     * Builds one line per SelectedItemData title and skips other item kinds. Callers match with
     * contains, so a title that is part of a longer title would also match.
     */
    private static String titles(HomeAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (Object item : adapter.getItems()) {
            if (item instanceof net.milalio.milalio.businese.home.model.SelectedItemData) {
                out.append(((net.milalio.milalio.businese.home.model.SelectedItemData) item).getTitle()).append('\n');
            }
        }
        return out.toString();
    }
}

/*
 * Robolectric tests of a group's home page opened by URL with groupId 13. Each test goes through
 * openGroup, which starts logged in and waits until the join button reads join_group. The pager
 * tests read the fragment cached for page 0. The feed test reads BaseFeedFragment's private
 * feedAdapter by reflection and records the adapter's change notices. The join test copies
 * requests with ConsoleCopy and walks the more menu and its confirmation to leave the group; find
 * is a depth-first text search not limited to shown views.
 */
package net.milalio.milalio.businese.feed.group;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.businese.feed.homepage.FeedAdapter;
import net.milalio.milalio.businese.feed.homepage.fragment.BaseFeedFragment;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A group's home page opened from its app URL (group 13 of stubs/apidata/rest/v1/groups/details/get.json): it shows the group with its pages, a further page of its feed going in after the items shown; joining joins, leaving leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class GroupHomePageActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /**
     * Shared start of each test; the wait for join_group also fixes that the user is not yet a
     * member, which the join test depends on.
     */
    private static AppCompatActivity openGroup() throws Exception {
        ProgramSteps.startLoggedIn();
        final AppCompatActivity home = (AppCompatActivity) ProgramSteps.open(ProgramSteps.openUrl("/group/home?groupId=13"));
        assertEquals(GroupHomePageActivity.class, home.getClass());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getString(R.string.join_group).equals(((TextView) home.findViewById(R.id.tv_join_button)).getText().toString());
            }
        }, 10000));
        return home;
    }

    @Test
    public void groupHomeShowsItsPages() throws Exception {
        AppCompatActivity home = openGroup();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.ssvp_viewpager);
        // The pager must hold exactly two pages, and page 0 must be a GroupItemFragment already
        // added.
        assertEquals(2, pager.getAdapter().getCount());
        android.support.v4.app.Fragment page = ((net.milalio.milalio.adapter.TabFragmentPagerAdapter) pager.getAdapter()).getCachedFragment(0);
        assertTrue(page instanceof GroupItemFragment && page.isAdded());
    }

    /** A further page of the group's feed is told to its list as inserted after the items it shows. */
    @Test
    public void nextFeedPageIsInsertedAfterTheShownItems() throws Exception {
        AppCompatActivity home = openGroup();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.ssvp_viewpager);
        android.support.v4.app.Fragment page = ((net.milalio.milalio.adapter.TabFragmentPagerAdapter) pager.getAdapter()).getCachedFragment(0);
        // feedAdapter is a private field of BaseFeedFragment, so reflection is needed; renaming
        // that field makes getDeclaredField throw NoSuchFieldException here.
        Field field = BaseFeedFragment.class.getDeclaredField("feedAdapter");
        field.setAccessible(true);
        final FeedAdapter adapter = (FeedAdapter) field.get(page);
        // the group's first page (stubs/apidata/rest/v1/groups/feeds/list.json) holds four items
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for exactly 4 items means the first page has arrived before the observer
                // is attached, so its notices are not recorded.
                return adapter.getItemCount() == 4;
            }
        }, 10000));
        final List<String> told = new ArrayList<>();
        // Only range-changed and range-inserted notices are recorded. A whole-data change through
        // onChanged would leave told empty, and the equality check below would fail.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                told.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + "+" + itemCount);
            }
        });
        // Two further items, one case and one post, are parsed with Gson into the same entity type
        // the feed uses.
        List<FeedWrapperItemEntity> next = new Gson().fromJson("[{\"type\": 1, \"casem\": {\"id\": 103, \"type\": 1, \"title\": \"病例三\"}}, "
                + "{\"type\": 2, \"question\": {\"id\": 203, \"type\": 2, \"title\": \"帖子三\"}}]",
                new TypeToken<List<FeedWrapperItemEntity>>() { }.getType());
        adapter.appendItems(next);
        // With 4 items shown and 2 appended, the only notice allowed is one insertion starting at
        // position 4 for 2 items. Any change notice for the existing rows fails the test.
        assertEquals(Arrays.asList("inserted 4+2"), told);
    }

    @Test
    public void joinSendsJoinAndLeaveSendsLeave() throws Exception {
        final AppCompatActivity home = openGroup();
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            home.findViewById(R.id.tv_join_button).performClick();
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return home.getString(R.string.has_joined).equals(((TextView) home.findViewById(R.id.tv_join_button)).getText().toString());
                }
            }, 10000));
            // Joining must send groupId=13 to the in endpoint, and nothing may have gone to the
            // out endpoint yet.
            assertNotNull(printed.request("POST /rest/v1/groups/in", "groupId=13"));
            assertNull(printed.request("POST /rest/v1/groups/out"));
            // the more menu's quit row, then the confirmation
            home.findViewById(R.id.m_iv_more_menu).performClick();
            ProgramSteps.nextStarted(500);
            DialogFragment more = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("more");
            View menu = more.getDialog().getWindow().getDecorView();
            // the user scrolls the menu to its last row
            android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) menu.findViewById(R.id.recycler_item_list);
            // The menu's recycler only creates views for rows inside its bounds. So the last row
            // is scrolled to, and the dialog's view is measured at exactly 1080 wide and at most
            // 1920 tall and then laid out, before find looks for the quit text.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            menu.layout(0, 0, 1080, menu.getMeasuredHeight());
            View quit = find(menu, home.getString(R.string.group_quit));
            // The quit text sits inside its row, so the loop climbs to the first ancestor with a
            // click listener, which is the view that reacts to the tap.
            while (!quit.hasOnClickListeners()) {
                quit = (View) quit.getParent();
            }
            quit.performClick();
            ProgramSteps.nextStarted(500);
            View confirm = null;
            // The confirmation is taken from whichever fragment's view holds positive_button; if
            // several do, the last in getFragments order wins.
            for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment.getView() != null && fragment.getView().findViewById(R.id.positive_button) != null) {
                    confirm = fragment.getView().findViewById(R.id.positive_button);
                }
            }
            assertNotNull(confirm);
            confirm.performClick();
            // Leaving is proven only by a request to the out endpoint carrying groupId=13 showing
            // up in the copied output.
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return printed.request("POST /rest/v1/groups/out", "groupId=13") != null;
                }
            }, 10000));
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals text, whether shown or not,
     * returning null when none matches; unlike the shown-only search of the all-groups test, it
     * can match views that are not shown.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

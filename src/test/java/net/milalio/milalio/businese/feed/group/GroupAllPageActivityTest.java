/*
 * Robolectric test that goes from the team page to all groups, then through its tabs and its
 * search, against servers started once per class. The test waits for the recommended groups' title
 * and taps the 全部 in that title's parent. It then calls tabLists for each tab, which taps the
 * tab's title and polls the pager's cached fragment for the expected group names. find is the
 * shared depth-first search for a shown TextView with exact text. The search is checked through
 * ConsoleCopy, whose copied requests must include the full typed word.
 */
package net.milalio.milalio.businese.feed.group;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.view.CommonTabViewPager;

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

/** The team page's 全部 of its recommended groups opens all groups, whose tabs each list the groups of their type, and whose search searches the word typed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class GroupAllPageActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void eachTabListsTheGroupsOfItsType() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity team = ProgramSteps.open(ProgramSteps.openUrl("/group/entrance"));
        final String recommended = team.getString(R.string.recommend_teams);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The recommended title is polled for, because the test cannot go on until the
                // team page shows that section.
                return find(team.getWindow().getDecorView(), recommended) != null;
            }
        }, 10000));
        // the recommended groups' header: its 全部
        View header = (View) find(team.getWindow().getDecorView(), recommended).getParent();
        find(header, team.getString(R.string.all)).performClick();
        final Activity all = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(GroupAllPageActivity.class, all.getClass());

        // Tab 0 must list all four groups, while tabs 1 to 3 each list only some. Each assertFalse
        // checks that a group of another type is absent; for example, 急诊急救联盟 must not be on tab 1.
        assertTrue(tabLists(all, 0, "心内科病例组", "骨科读片会", "急诊急救联盟", "基层全科之家"));
        assertTrue(tabLists(all, 1, "心内科病例组", "骨科读片会"));
        assertFalse(tabLists(all, 1, "急诊急救联盟"));
        assertTrue(tabLists(all, 2, "急诊急救联盟"));
        assertFalse(tabLists(all, 2, "心内科病例组"));
        assertTrue(tabLists(all, 3, "基层全科之家"));
        assertFalse(tabLists(all, 3, "急诊急救联盟"));

        // its search: a word typed letter by letter is searched as typed in full
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            ((BaseActivity) all).getNavigationBar().getRightButtonLayout().performClick();
            Activity search = ProgramSteps.open(ProgramSteps.nextStarted(5000));
            EditText field = (EditText) search.findViewById(R.id.et_search);
            // Setting 急 and then 急诊 mimics typing one letter at a time; the check below accepts
            // only a request carrying search=急诊, the full word.
            field.setText("急");
            field.setText("急诊");
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Each poll advances the main looper by 50 ms of simulated time, so work
                    // posted to it with a delay gets to run; without this the looper's clock would
                    // not move.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    return printed.request("POST /rest/v1/groups/lists/search", "search=急诊") != null;
                }
            }, 3000));
        }
    }

    /** Taps the tab at the position and waits until its page shows all the groups. */
    private static boolean tabLists(Activity all, int tab, final String... groups) throws Exception {
        // The tab title is found by the adapter's page title text, so the tab views need not be
        // known by id.
        CommonTabViewPager tabs = (CommonTabViewPager) all.findViewById(R.id.common_tab_viewpager);
        final ViewPager pager = tabs.getPager();
        View title = find(tabs, pager.getAdapter().getPageTitle(tab).toString());
        // The matched TextView may not take taps itself, so the loop climbs parents until it
        // reaches the first clickable one, which is the view that is tapped.
        while (!title.isClickable()) {
            title = (View) title.getParent();
        }
        title.performClick();
        return AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Only the fragment cached for the pager's current item is checked, so a group
                // shown on another page does not count. A null page, or a page whose view is not
                // made yet, makes the poll return false and try again.
                Fragment page = ((TabFragmentPagerAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem());
                for (String group : groups) {
                    if (page == null || page.getView() == null || find(page.getView(), group) == null) {
                        return false;
                    }
                }
                return true;
            }
        }, 3000);
    }

    /**
     * Depth-first search returning the first TextView that is shown and whose text equals text
     * exactly, or null if none matches; views that are not shown, including those under a hidden
     * parent, are skipped.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

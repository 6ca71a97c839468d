package net.milalio.milalio.businese.feed.group;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.ConsoleCopy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A group's home page opened from its app URL (group 13 of stubs/apidata/rest/v1/groups/details/get.json): it shows the group with its pages; joining joins, leaving leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class GroupHomePageActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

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
        assertEquals(2, pager.getAdapter().getCount());
        android.support.v4.app.Fragment page = ((net.milalio.milalio.adapter.TabFragmentPagerAdapter) pager.getAdapter()).getCachedFragment(0);
        assertTrue(page instanceof GroupItemFragment && page.isAdded());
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
            assertNotNull(printed.request("POST /rest/v1/groups/in", "groupId=13"));
            assertNull(printed.request("POST /rest/v1/groups/out"));
            // the more menu's quit row, then the confirmation
            home.findViewById(R.id.m_iv_more_menu).performClick();
            ProgramSteps.nextStarted(500);
            DialogFragment more = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("more");
            View menu = more.getDialog().getWindow().getDecorView();
            // the user scrolls the menu to its last row
            android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) menu.findViewById(R.id.recycler_item_list);
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            menu.layout(0, 0, 1080, menu.getMeasuredHeight());
            View quit = find(menu, home.getString(R.string.group_quit));
            while (!quit.hasOnClickListeners()) {
                quit = (View) quit.getParent();
            }
            quit.performClick();
            ProgramSteps.nextStarted(500);
            View confirm = null;
            for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment.getView() != null && fragment.getView().findViewById(R.id.positive_button) != null) {
                    confirm = fragment.getView().findViewById(R.id.positive_button);
                }
            }
            assertNotNull(confirm);
            confirm.performClick();
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return printed.request("POST /rest/v1/groups/out", "groupId=13") != null;
                }
            }, 10000));
        }
    }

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

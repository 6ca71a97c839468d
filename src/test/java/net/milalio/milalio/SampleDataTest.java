/*
 * Each test starts the app logged in with the sample account through ProgramSteps.startLoggedIn
 * and opens screens by app URL (openUrl finds the started intent, open builds it). assertShows
 * then waits for texts that the shown helper counts only when they are actually visible after a
 * layout at 1080x1920. Taps go to the nearest parent that takes clicks, and the screen they start
 * is read with nextStarted. The heartbeat is stopped after every test. The first-start test skips
 * the login and checks the section choice and what the app keeps from it.
 */
package net.milalio.milalio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.TextView;

import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.businese.guide.SplashActivity;
import net.milalio.milalio.businese.mine.SectionFilterActivity;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.businese.msg.sender.ContactCache;
import net.milalio.milalio.businese.settings.SettingsActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.entity.mime.ServiceEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.ColumnLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens that read the API stand-in's sample data, from the program's start with the sample
 * account: each shows the data of the paths it asks, and a tap on an item finds its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class SampleDataTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** The app's heartbeat belongs to the process; each test has its own Application. */
    @After
    public void stopHeartBeat() {
        HeartBeatHelper.stop();
    }

    @Test
    public void teamPageShowsGroupsLivesAndVideosAndATappedGroupOpensItsHome() throws Exception {
        // startLoggedIn drains the activities started so far, so the nextStarted call inside
        // openUrl only sees the screen this URL starts.
        ProgramSteps.startLoggedIn();
        Activity team = ProgramSteps.open(ProgramSteps.openUrl("/group/entrance"));
        assertShows(team, "心内科病例组", "骨科读片会", "急诊急救联盟", "房颤抗凝病例讨论", "心电图读图入门");

        // The text view may have no listener of its own, so the tap goes to the row or container
        // around it that has one.
        clickableParent(shown(team.getWindow().getDecorView(), "心内科病例组")).performClick();
        Intent home = ProgramSteps.nextStarted(5000);
        assertEquals(GroupHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The default of -1 makes a missing groupId extra fail the check.
        assertEquals(11, home.getIntExtra("groupId", -1));
    }

    @Test
    public void rankingFeathersAndAngelScoreShowTheirData() throws Exception {
        ProgramSteps.startLoggedIn();
        // Each screen waits separately, up to 10 s for each text it must show.
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/casem/rank")), "王主任", "第一人民医院", AppHost.NAME);
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/me/integral")), "260", "每日签到");
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/angel/score/analysis")), "银翼天使", "身份认证", "专业技能");
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/reward/members?dataId=101&dataType=1")), "王主任", "赵医生");

        Activity article = ProgramSteps.open(ProgramSteps.openUrl("/headline/detail?hash=a1b2c3"));
        // find returns the first WebView in depth-first order; the shadow reports the last URL
        // passed to it, polled until the headline page for that hash is loaded.
        final WebView page = (WebView) find(article.getWindow().getDecorView(), WebView.class);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = shadowOf(page).getLastLoadedUrl();
                return url != null && url.contains("/web/headline/a1b2c3.html");
            }
        }, 10000));
    }

    @Test
    public void addressBookGroupsNewFriendsAndOtherUsersShowThoseUsers() throws Exception {
        ProgramSteps.startLoggedIn();
        // the address book's list lays out one row here; the app keeps every contact it was given
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/message/address-book")), "王主任");
        List<String> contacts = new ArrayList<>();
        // The cached contacts are read because the on-screen list lays out only one row here, so
        // the other names would never count as shown.
        for (UserLetterEntity contact : ContactCache.loadLocalContacts()) {
            contacts.add(contact.getName());
        }
        // containsAll ignores order and allows extra contacts.
        assertTrue(contacts.toString(), contacts.containsAll(Arrays.asList("王主任", "张医生", "李医生")));
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/message/groups")), "骨科病例讨论群", "心电图学习群");
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/message/newFriend")), "王医生", "孙医生");
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/message/addfriend?userId=2000002")), "王主任", "主任医师");
        assertShows(ProgramSteps.open(ProgramSteps.openUrl("/user/home?userId=2003&type=1")), "赵医生", "第二人民医院");
    }

    @Test
    public void sampleAccountIsACertifiedDoctorWithItsServicesAndItsVersionIsChecked() throws Exception {
        ProgramSteps.startLoggedIn();
        ActivityNavigator.openMainTab(RuntimeEnvironment.getApplication(), MainActivityPresenter.Tab.FIRST_PAGE_MINE);
        // openMainTab only starts an activity, so its intent is picked up here and a new main
        // screen is built for the mine tab.
        Activity main = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertShows(main, main.getString(R.string.med_signed_doctor), "YS20261217");
        final ColumnLayout services = (ColumnLayout) main.findViewById(R.id.cl_mine_main_grid);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The service grid fills asynchronously; the test waits for exactly 8 entries
                // before reading the first one.
                return services.getCount() == 8;
            }
        }, 10000));
        assertEquals("我的发布", ((ServiceEntity) services.getItem(0)).getServiceName());

        // SettingsActivity is built directly, not through an intent; the version check counts as
        // answered when the latest toast matches the version_is_latest string.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.relative_current_version).performClick();
        final String latest = settings.getString(R.string.version_is_latest);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latest.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
    }

    @Test
    public void firstStartAsksTheSectionAndKeepsTheChosenOne() throws Exception {
        AppHost.grantPermissions();
        // With permissions granted, the first screen the splash starts must be the section filter.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = ProgramSteps.nextStarted(15000);
        assertEquals(SectionFilterActivity.class.getName(), next.getComponent().getClassName());
        Activity choice = ProgramSteps.open(next);
        assertShows(choice, "外科", "内科", "骨科");

        // chooseSection taps the first row and then the enter button; with the sample data, that
        // row's section id is 1, which the checks below expect.
        ProgramSteps.chooseSection(choice);
        next = ProgramSteps.nextStarted(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, AccountUtil.getCurrentUser2().getSectionId());
        assertTrue(AccountUtil.getCurrentUser2().getId() > 0);
    }

    /** Waits until the screen, laid out at a phone's size, shows each text (see shown). */
    private static void assertShows(final Activity activity, String... texts) throws Exception {
        // Layout is repeated on every poll because views added since the last pass would otherwise
        // have zero size and never count as seen.
        for (final String text : texts) {
            assertTrue(text, AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View root = activity.getWindow().getDecorView();
                    ProgramSteps.layout(root);
                    return shown(root, text) != null;
                }
            }, 10000));
        }
    }

    /**
     * The first text view under view that holds the text and that the user sees: shown, with a size, and
     * inside each of its parents (a list's laid-out row, not one under its header or past the screen's end); or null.
     */
    private static View shown(View view, String text) {
        // Matching uses contains, so a text view that holds the text within longer text also
        // counts.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The rectangle starts as the view's bounds in window coordinates, and a zero-size
            // view starts empty and is skipped; for example, a 60 px tall text at y 1900 inside
            // the 1920 px decor view is trimmed to 1900–1920, still 20 px tall, so it counts as
            // seen.
            Rect seen = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // The climb stops at the first parent that is not a View (the window's root) or once
            // the rectangle is empty.
            for (ViewParent parent = view.getParent(); parent instanceof View && !seen.isEmpty(); parent = parent.getParent()) {
                ((View) parent).getLocationInWindow(at);
                seen.intersect(at[0], at[1], at[0] + ((View) parent).getWidth(), at[1] + ((View) parent).getHeight());
            }
            if (!seen.isEmpty()) {
                return view;
            }
        }
        // Children are searched in order, and the first match found depth-first wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root of the type. */
    private static View find(View root, Class<?> type) {
        // The root itself is checked before its children, so a matching root is returned at once.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the user's tap on the view reaches: the view or its nearest parent that takes clicks. */
    private static View clickableParent(View view) {
        // The climb stops at the top view when no ancestor has a listener, and that top view is
        // returned.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}

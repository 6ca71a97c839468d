/*
 * Drives the disease page through links opened after a logged-in start, polling the main looper
 * until expected texts appear. The first test waits for the contributor heading, the follow label
 * and the top contributor's name to fit within the screen height, and for a case title to be
 * shown. It then climbs from that title to its row's avatar, clicks it, and checks the profile
 * screen. Last, it switches the pager's tabs. The second test drops categoryId from the link and
 * only waits for the case title. find and onScreen do the tree search and the bounds check.
 */
package net.milalio.milalio.businese.home.caselib;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * A disease's page, opened from its link, heads its list with the best contributor and the follow button;
 * its cases, videos and posts tabs each show their rows; a case row's author avatar opens his page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class DiseaseHomePageActivityTest {

    /**
     * Runs once per class, before any test builds its Robolectric Application.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void diseaseLinkShowsTheBestContributorAndEachTabsRows() throws Exception {
        ProgramSteps.startLoggedIn();
        // The title is URI-encoded because it is non-ASCII text inside a query string; the second
        // test opens the same link without categoryId.
        final Activity disease = ProgramSteps.open(ProgramSteps.openUrl("/casem/disease/home?categoryId=0&diseaseId=1234&title=" + Uri.encode("肺炎")));
        assertEquals(DiseaseHomePageActivity.class, disease.getClass());
        final int screenHeight = disease.getWindow().getDecorView().getHeight();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 50 ms so queued work can run; the whole
                // condition must hold within 10000 ms or assertTrue fails.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                View root = disease.getWindow().getDecorView();
                TextView name = (TextView) disease.findViewById(R.id.tv_mame);
                // onScreen returns false for null, so a missing heading or label keeps the poll
                // going. The && order also means name is checked by onScreen before name.getText()
                // is read.
                return onScreen(find(root, "贡献榜"), screenHeight) && onScreen(find(root, disease.getString(R.string.label_focus_added)), screenHeight)
                        && onScreen(name, screenHeight) && "王主任".equals(name.getText().toString())
                        && find(root, "发热伴皮疹一例") != null;
            }
        }, 10000));
        // a case row's author avatar opens his own page
        View row = find(disease.getWindow().getDecorView(), "发热伴皮疹一例");
        // The matching TextView sits inside the row; climbing parents until one contains
        // fl_head_icon reaches the ancestor that holds the avatar.
        while (row.findViewById(R.id.fl_head_icon) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.fl_head_icon).performClick();
        // The avatar click starts another activity; its intent is taken, with a 5000 ms limit, and
        // opened so its views can be read.
        final Activity author = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        // Compared by class name, since the profile class is not imported here.
        assertEquals("net.milalio.milalio.mine.UserProfileActivity", author.getClass().getName());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Unlike the other polls, this one does not advance the looper itself.
                return ProgramSteps.shows(author.getWindow().getDecorView(), "李医生");
            }
        }, 10000));
        // the user taps the other tabs: each one's page shows its own rows
        assertTrue(ProgramSteps.tabShows(disease, R.id.vp, disease.getString(R.string.home_label_video), "心电图读图入门"));
        assertTrue(ProgramSteps.tabShows(disease, R.id.vp, disease.getString(R.string.post), "房颤患者何时启动抗凝？"));
    }

    /** A disease link without a category opens the page at its first tab, the cases. */
    @Test
    public void diseaseLinkWithoutCategoryShowsTheCases() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity disease = ProgramSteps.open(ProgramSteps.openUrl("/casem/disease/home?diseaseId=1234&title=" + Uri.encode("肺炎")));
        assertEquals(DiseaseHomePageActivity.class, disease.getClass());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return find(disease.getWindow().getDecorView(), "发热伴皮疹一例") != null;
            }
        }, 10000));
    }

    /**
     * Only the bottom edge is checked. With screenHeight 1000, a view at y 960 with height 50
     * reaches 1010 and fails; at y 900 it reaches 950 and passes. A zero width or height fails
     * too.
     */
    private static boolean onScreen(View view, int screenHeight) {
        if (view == null) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.getWidth() > 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= screenHeight;
    }

    /**
     * Depth-first in child index order, returning the first shown TextView whose whole text equals
     * the string. Views that are not shown are skipped, and null means no match.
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

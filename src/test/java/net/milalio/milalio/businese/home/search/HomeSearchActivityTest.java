/*
 * Opens the search screen through /search links, after a logged-in start or after publishing a
 * case, and checks what it shows. search types a keyword and clicks the search button. laidOut
 * forces a layout pass on the decor view before each check. showsSoon polls that check for up to
 * 10000 ms, and row walks down to the RecyclerView child that holds a text. The last test reads
 * copied console output to find the request sent with the box's hint as keyword.
 */
package net.milalio.milalio.businese.home.search;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivityTest;
import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A search link with a keyword searches at once and shows the stand-in's results; a second search shows
 * its own results, and its 医生 tab only the doctors it finds; a keyword nothing matches shows that nothing was found,
 * and an empty box searches the hint; a case published here is found by a word of its title, and its row opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class HomeSearchActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    private static boolean showsSoon(final Activity search, final String text) throws Exception {
        return AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tree is laid out again on every poll, so text set by later work is measured
                // before shows judges it.
                return ProgramSteps.shows(laidOut(search), text);
            }
        }, 10000);
    }

    private static View laidOut(Activity search) {
        View root = search.getWindow().getDecorView();
        // Callers always receive a root that has just been laid out.
        ProgramSteps.layout(root);
        return root;
    }

    /** Types the keyword in the search box and taps the search button. */
    private static void search(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search_action)).setText(keyword);
        // setText replaces the earlier keyword, so a second call searches only the new one.
        search.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void searchLinkShowsResults() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity search = ProgramSteps.open(ProgramSteps.openUrl("/search?keyword=" + Uri.encode("发热")));
        assertTrue(search instanceof HomeSearchActivity);
        assertTrue(showsSoon(search, "发热伴皮疹一例"));
        // the results stand in place of the history, their pager filling the screen below the search bar
        assertFalse(search.findViewById(R.id.vg_search).isShown());
        View pager = search.findViewById(R.id.vp_search_result);
        // No screen qualifiers are set on this class; the pager must be taller than 960 px (1920 /
        // 2).
        assertTrue(pager.isShown() && pager.getHeight() > 1920 / 2);
        // The search button's own text must read the search string resource.
        assertTrue(ProgramSteps.shows(search.findViewById(R.id.tv_search), search.getString(R.string.search)));
    }

    @Test
    public void searchShowsItsSixSectionColumns() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity search = ProgramSteps.open(ProgramSteps.openUrl("/search"));
        final View columns = search.findViewById(R.id.cl_sections_knowledge);
        for (String name : new String[]{"内科", "妇产科", "外科", "口腔科", "儿科", "五官科"}) {
            // The section name is the assertion message, so a failure names the missing column.
            // Each name must show on the screen and inside cl_sections_knowledge.
            assertTrue(name, showsSoon(search, name) && ProgramSteps.shows(columns, name));
        }
    }

    @Test
    public void secondSearchShowsItsOwnResults() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity search = ProgramSteps.open(ProgramSteps.openUrl("/search?keyword=" + Uri.encode("发热")));
        assertTrue(showsSoon(search, "发热伴皮疹一例"));
        search(search, "骨折");
        assertTrue(showsSoon(search, "胫骨平台骨折术后感染一例"));
        // Checked after the new results appear, so the first keyword's results must be gone, not
        // kept below them.
        assertFalse(ProgramSteps.shows(laidOut(search), "发热伴皮疹一例"));
        // no doctor's name holds 骨折: the 医生 tab finds nothing
        assertTrue(ProgramSteps.tabShows(search, R.id.vp_search_result, search.getString(R.string.doctor), "暂无数据"));
        // Switching back to the all tab shows the second keyword's case again.
        assertTrue(ProgramSteps.tabShows(search, R.id.vp_search_result, search.getString(R.string.all), "胫骨平台骨折术后感染一例"));
        // a keyword nothing matches
        search(search, "胰腺炎");
        assertTrue(showsSoon(search, "暂无数据"));
        // The earlier results must also be cleared when nothing matches.
        assertFalse(ProgramSteps.shows(laidOut(search), "胫骨平台骨折术后感染一例"));
    }

    @Test
    public void publishedCaseIsFoundByAWordOfItsTitle() throws Exception {
        // Unlike the other tests, this one starts from CasePublishActivityTest.publishCase instead
        // of startLoggedIn.
        CasePublishActivityTest.publishCase();
        Activity search = ProgramSteps.open(ProgramSteps.openUrl("/search"));
        // The keyword is one word of the published title, not the whole title.
        search(search, "诊治");
        assertTrue(showsSoon(search, CasePublishActivityTest.TITLE));
        // The click goes to the whole RecyclerView row holding the title, not to the title text.
        row(laidOut(search), CasePublishActivityTest.TITLE).performClick();
        Activity detail = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(CaseDetailActivity.class, detail.getClass());
        assertTrue(showsSoon(detail, CasePublishActivityTest.TITLE));
    }

    /** The list row that shows the text. */
    private static View row(View view, String text) {
        // A view counts as a row when its parent is a RecyclerView. The first such view,
        // depth-first, that shows the text is returned. The loop condition tests instanceof on
        // each pass, so a leaf view ends the loop and yields null.
        if (view.getParent() instanceof RecyclerView && ProgramSteps.shows(view, text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = row(((ViewGroup) view).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void emptyQuerySearchesTheHint() throws Exception {
        ProgramSteps.startLoggedIn();
        // try-with-resources closes the console copy even when an assertion fails.
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            final Activity search = ProgramSteps.open(ProgramSteps.openUrl("/search"));
            EditText box = (EditText) search.findViewById(R.id.et_search_action);
            final String hint = box.getHint().toString();
            // Firing the search action on the box without setting any text is what makes the hint
            // the keyword.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Polls until a printed POST to the search endpoint carries keyword set to the
                    // hint.
                    return printed.request("POST /rest/v1/search/v6", "keyword=" + hint) != null;
                }
            }, 10000));
            // That same request must also carry type=0.
            assertNotNull(printed.request("POST /rest/v1/search/v6", "keyword=" + hint, "type=0"));
        }
    }
}

/*
 * Walks the disease library from a logged-in start. It waits until the departments list shows a
 * department name, clicks the first row, opens the started sections screen, and checks two section
 * names and one disease tag. Then it clicks that tag and checks that the started intent targets
 * the disease page. The @After hook stops the heartbeat so it does not run on into the next test's
 * Application. findText searches the view tree for an exact text.
 */
package net.milalio.milalio.businese.home.caselib;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The disease library lists its departments; a department opens its sections with their disease tags. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class, qualifiers = "w360dp-h640dp")
public class DiseasesActivityTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startServers();
    }

    /** The app's heartbeat belongs to the process; each test has its own Application. */
    @After
    public void stopHeartBeat() {
        HeartBeatHelper.stop();
    }

    @Test
    public void departmentOpensSectionsWhoseTagsOpenTheDisease() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity library = ProgramSteps.open(ProgramSteps.openUrl("/disease-lib"));
        final RecyclerView departments = library.findViewById(R.id.rv_departments);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the department name appears, with a 10000 ms limit.
                return ProgramSteps.shows(departments, "骨科");
            }
        }, 10000));
        // getChildAt(0) is the first laid-out row of the list, not necessarily the row showing 骨科.
        departments.getChildAt(0).performClick();
        final Activity sections = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(DiseasesActivity.class, sections.getClass());
        // No wait follows: the section and tag checks read the tree as soon as open returns.
        View root = sections.getWindow().getDecorView();
        // the first section opens preselected, its tags under it
        assertTrue(ProgramSteps.shows(root, "脊柱外科") && ProgramSteps.shows(root, "关节外科"));
        assertTrue(ProgramSteps.shows(root, "腰椎间盘突出症"));
        ((View) findText(root, "腰椎间盘突出症").getParent()).performClick();
        Intent disease = ProgramSteps.nextStarted(5000);
        // Only the intent's target class is checked; the disease page itself is never opened.
        assertEquals(DiseaseHomePageActivity.class.getName(), disease.getComponent().getClassName());
    }

    /**
     * Depth-first exact match on the whole text, returning the first hit in child order or null.
     * It does not check isShown, so hidden views match as well.
     */
    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Opens the case composer from its app URL and walks its four item views top to bottom. For each
 * one it checks that the first child is a visible TextView whose hint is the matching name string,
 * and that the item does not start above the previous item's bottom.
 */
package net.milalio.milalio.businese.community.publishcase;

import android.app.Activity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The case composer (/casem/add) shows its four items in order, each named by its hint until it is filled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class CaseFormTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void itemsShowTheirNames() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity composer = ProgramSteps.open(ProgramSteps.openUrl("/casem/add"));
        // items and names are parallel arrays: index i pairs an item view with its name string.
        int[] items = {R.id.preview_case_one, R.id.preview_case_two, R.id.preview_case_three, R.id.preview_case_for};
        int[] names = {R.string.case_conent_one, R.string.case_conent_two, R.string.case_conent_thr, R.string.case_conent_for};
        // Starts at 0 and then takes each item's bottom; for example, an item ending at 300
        // requires the next item to start at 300 or lower.
        int bottom = 0;
        for (int i = 0; i < items.length; i++) {
            View item = composer.findViewById(items[i]);
            TextView hint = (TextView) ((ViewGroup) item).getChildAt(0);
            // The hint is compared rather than the text, since an unfilled item shows its name
            // only as a hint.
            assertEquals(composer.getString(names[i]), hint.getHint().toString());
            assertTrue(hint.isShown() && hint.getHeight() > 0 && item.getTop() >= bottom);
            bottom = item.getBottom();
        }
    }
}

package net.milalio.milalio.businese.mine.add;

import android.app.Activity;
import android.widget.ListView;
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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The masterpiece page (/me/casem-masterpiece) shows its step with a word; a tapped posted case opens
 * the good-case form, whose complication row shows a word too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class AddGoodCaseActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void stepAndComplicationRowShowTheirWords() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity page = ProgramSteps.open(ProgramSteps.openUrl("/me/casem-masterpiece"));
        TextView step = page.findViewById(R.id.rb_step3);
        assertTrue(step.isShown() && step.getHeight() > 0 && ProgramSteps.shows(step, "添加大作"));
        // the user's posted cases, below the list's header
        final ListView posted = page.findViewById(R.id.lv_posted_case);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posted.getChildCount() > 1;
            }
        }, 10000));
        posted.performItemClick(posted.getChildAt(1), 1, posted.getItemIdAtPosition(1));
        Activity form = ProgramSteps.open(shadowOf(page).getNextStartedActivityForResult().intent);
        assertEquals(AddCaseCamplActivity.class, form.getClass());
        TextView complications = form.findViewById(R.id.tv_add_campl);
        assertTrue(complications.isShown() && complications.getHeight() > 0
                && ProgramSteps.shows(complications, form.getString(R.string.mine_choose_campl)));
    }
}

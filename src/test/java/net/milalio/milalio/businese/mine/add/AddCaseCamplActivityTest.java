package net.milalio.milalio.businese.mine.add;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A posted case picked for the good cases (/me/casem-masterpiece): 选择并发症 lists the complications to pick. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class AddCaseCamplActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void complicationChooserListsTheComplications() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity page = ProgramSteps.open(ProgramSteps.openUrl("/me/casem-masterpiece"));
        final ListView posted = page.findViewById(R.id.lv_posted_case);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posted.getChildCount() > 1;
            }
        }, 10000));
        posted.performItemClick(posted.getChildAt(1), 1, posted.getItemIdAtPosition(1));
        AppCompatActivity form = (AppCompatActivity) ProgramSteps.open(shadowOf(page).getNextStartedActivityForResult().intent);
        form.findViewById(R.id.ly_add_campl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View choices = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.tag_check);
        for (String name : new String[]{"切口感染", "深静脉血栓", "肺部感染", "术后出血"}) {
            assertTrue(name, ProgramSteps.shows(choices, name));
        }
    }
}

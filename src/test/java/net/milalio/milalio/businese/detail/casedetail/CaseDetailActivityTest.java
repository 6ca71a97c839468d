package net.milalio.milalio.businese.detail.casedetail;

import android.app.Activity;
import android.view.View;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.ProgramStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** A case opened from its app URL shows its title and sections from the API stand-in, and its share button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class, qualifiers = "w360dp-h640dp")
public class CaseDetailActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void caseOpenedFromItsUrlShowsItsContent() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity detail = ProgramSteps.open(ProgramSteps.openUrl("/casem/item?casemId=101"));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.getWindow().getDecorView();
                return ProgramSteps.shows(root, "发热伴皮疹一例") && ProgramSteps.shows(root, "患者男，32岁，发热3天伴全身皮疹。");
            }
        }, 10000));
        // the bottom bar's share button is a word the user taps, and it opens the share sheet
        android.widget.TextView share = detail.findViewById(net.milalio.milalio.R.id.bottom_share);
        assertTrue(share.isShown() && share.getHeight() > 20 && share.getText().length() > 0);
        share.performClick();
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 500);
        assertTrue(((android.support.v7.app.AppCompatActivity) detail).getSupportFragmentManager().findFragmentByTag("share") != null);
    }
}

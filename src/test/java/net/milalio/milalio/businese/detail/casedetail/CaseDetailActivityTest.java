package net.milalio.milalio.businese.detail.casedetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.common.StartAppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** A case opened from its app URL shows its title and sections from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class CaseDetailActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void caseOpenedFromItsUrlShowsItsContent() throws Exception {
        ProgramSteps.startLoggedIn();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("milalio://app/casem/item?casemId=101"));
        intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
        Robolectric.buildActivity(StartAppActivity.class, intent).setup();
        final Activity detail = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.getWindow().getDecorView();
                return shows(root, "发热伴皮疹一例") && shows(root, "患者男，32岁，发热3天伴全身皮疹。");
            }
        }, 10000));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

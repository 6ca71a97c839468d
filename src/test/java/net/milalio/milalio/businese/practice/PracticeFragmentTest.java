/*
 * Starts the main screen, signs in, switches to the practice tab and polls until two service
 * labels from the users/services/get reply are laid out and shown, then checks that the header
 * avatar has a real height. A recursive helper searches the view tree for a shown TextView whose
 * whole text matches.
 */
package net.milalio.milalio.businese.practice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** The practice tab of the main screen shows the user's services from the API stand-in (users/services/get). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class PracticeFragmentTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void practiceTabShowsTheServices() throws Exception {
        final Activity main = ProgramSteps.startUntil(MainActivity.class);
        // The login screen is finishing only when sign-in succeeded, and that must happen before
        // the tab is opened.
        assertTrue(AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD).isFinishing());
        main.findViewById(R.id.radio_2).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = main.getWindow().getDecorView();
                // Layout runs on every poll so that visibility and sizes reflect the views the
                // reply has added since the last check.
                ProgramSteps.layout(root);
                return shows(root, "执业学院") && shows(root, "接问诊");
            }
        }, 10000));
        // the header's customer-service avatar, which opens the service page, has its size
        View head = main.findViewById(R.id.iv_head);
        assertTrue(head.isShown() && head.getHeight() > 0);
    }

    private static boolean shows(View view, String text) {
        // Needs an exact full-text match on a view that is shown, and isShown also requires every
        // ancestor to be visible, so a hidden row or a partial match does not count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first walk over the children that returns at the first match.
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

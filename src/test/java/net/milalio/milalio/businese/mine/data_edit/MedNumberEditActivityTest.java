/*
 * Opens the profile screen through a deep link once logged in, then opens the licence-number
 * editor from it, types a number and confirms. It hands the editor's result back to the profile by
 * hand and checks that the profile shows and submits the number. Robolectric does not pass results
 * between activities, so receiveResult gets the intent the profile started for a result, along
 * with the editor's recorded code and data. The save is confirmed by the success toast together
 * with the profile closing.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.infomanage.InfoManageActivity;
import net.milalio.milalio.common.StartAppActivity;
import net.milalio.milalio.widget.NavigationBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The medical licence number, edited from the profile screen (/me/update), shows in the profile and is
 * saved with the new value (the stand-in takes only that value: stubs/apidata/rest/v1/users/doctors/update.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MedNumberEditActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void editedNumberIsShownAndSaved() throws Exception {
        ProgramSteps.startLoggedIn();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("milalio://app/me/update"));
        // Setting the class explicitly makes Robolectric build StartAppActivity, which routes the
        // URI.
        intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
        Robolectric.buildActivity(StartAppActivity.class, intent).setup();
        // Waits up to 5000 ms for the activity the router starts.
        final Activity profile = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(InfoManageActivity.class, profile.getClass());
        profile.findViewById(R.id.m_lin_med_id).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity editor = ProgramSteps.open(edit);
        ((EditText) editor.findViewById(R.id.tv_edit_med_num)).setText("YS20261217");
        // The confirm button sits inside a NavigationBar that is not looked up by id, so the whole
        // decor view is searched for that type.
        find(editor.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
        // The editor finishing shows that it accepted the input.
        assertTrue(editor.isFinishing());
        shadowOf(profile).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("YS20261217", ((TextView) profile.findViewById(R.id.m_edit_med_id)).getText().toString());
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.btn_submit).performClick();
        final String saved = profile.getString(R.string.modify_success);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the latest toast equals modify_success and the profile is
                // finishing.
                return saved.equals(ShadowToast.getTextOfLatestToast()) && profile.isFinishing();
            }
        }, 10000));
    }

    /**
     * Searches depth-first and returns the view itself if it matches. Otherwise it returns the
     * first match among the children, in child order, or null when nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package net.milalio.milalio.businese.mine.infomanage;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.StandInRequests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen (/me/update): the sex picked in its sheet is shown and submitted as the sex. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class InfoManageActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void pickedSexIsSubmittedAsTheSex() throws Exception {
        ProgramSteps.startLoggedIn();
        StandInRequests.watch();
        final AppCompatActivity profile = (AppCompatActivity) ProgramSteps.open(ProgramSteps.openUrl("/me/update"));
        assertEquals(InfoManageActivity.class, profile.getClass());
        profile.findViewById(R.id.m_lin_sex).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View female = null;
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View sheet = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
                female = find(sheet, profile.getString(R.string.sex_femail));
            }
        }
        assertNotNull(female);
        while (!female.hasOnClickListeners()) {
            female = (View) female.getParent();
        }
        female.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(profile.getString(R.string.sex_femail), ((TextView) profile.findViewById(R.id.m_text_sex)).getText().toString());
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInRequests.find("POST /rest/v1/users/doctors/update", "sex=2") != null;
            }
        }, 10000));
        assertNull(StandInRequests.find("POST /rest/v1/users/doctors/update", "name=2"));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

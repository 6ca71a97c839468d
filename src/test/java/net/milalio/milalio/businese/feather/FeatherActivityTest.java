/*
 * Robolectric tests of the feather page, opened by its app URL with a logged-in user, against
 * servers started once for the class. The first test waits until the feather list has an adapter.
 * It then taps the right top-bar action and reads the dialog fragment filed under the
 * FeatherPresenter class name. The second test checks only the page's top bars.
 */
package net.milalio.milalio.businese.feather;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The feather page (/me/integral) loads the user's feathers (stubs/apidata/rest/v1/integrals/details/get.json);
 * its sign-in dialog shows the days signed in a row and the reminder setting from them. The page has one
 * top bar: its own, with back and sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class FeatherActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // Runs once before both tests, so each test relies on the servers already answering the
        // page's requests.
        AppHost.startServers();
    }

    @Test
    public void signInDialogShowsTheFeatherData() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity feathers = ProgramSteps.open(ProgramSteps.openUrl("/me/integral"));
        assertEquals(FeatherActivity.class, feathers.getClass());
        // The dialog is only opened after the feather list has its adapter, so the check below
        // does not run before the page has set up its list.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.support.v7.widget.RecyclerView) feathers.findViewById(R.id.recyler_feather)).getAdapter() != null;
            }
        }, 10000));
        feathers.findViewById(R.id.action_right_view).performClick();
        ProgramSteps.nextStarted(500);
        // The dialog is looked up by the FeatherPresenter class name as its fragment tag, so
        // renaming or moving that class changes the tag this lookup needs.
        final android.app.DialogFragment dialog = (android.app.DialogFragment) feathers.getFragmentManager()
                .findFragmentByTag(net.milalio.milalio.businese.feather.presenter.FeatherPresenter.class.getName());
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        String days = ((TextView) dialog.getView().findViewById(R.id.sign_num_day)).getText().toString();
        // Passing days as the message shows the actual text when the check fails; the 3 must stand
        // between two carriage returns, not just anywhere in the text.
        assertTrue(days, days.contains("\r3\r"));
        assertTrue(((CompoundButton) dialog.getView().findViewById(R.id.sign_push_switch)).isChecked());
    }

    @Test
    public void pageHasOneTopBar() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity feathers = ProgramSteps.open(ProgramSteps.openUrl("/me/integral"));
        // The navigation bar shared through BaseActivity must be hidden, leaving the page's own
        // bar as its only top bar.
        assertFalse(((BaseActivity) feathers).getNavigationBar().isShown());
        TextView back = feathers.findViewById(R.id.action_left_view);
        // A height above zero rules out a back view that counts as shown but was laid out with no
        // height.
        assertTrue(back.isShown() && back.getHeight() > 0);
        assertTrue(ProgramSteps.shows(feathers.findViewById(R.id.action_right_view), "签到"));
    }
}

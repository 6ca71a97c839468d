package net.milalio.milalio.msg;

import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.msg.manage.SelectContactActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.NavigationBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The contact picker, opened as the message tab's "start a group chat" opens it, shows its title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class SelectContactActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void contactPickerOpensWithItsTitleBar() throws Exception {
        ProgramSteps.startLoggedIn();
        ActivityNavigator.startActivity(RuntimeEnvironment.getApplication(), SelectContactActivity.class);
        SelectContactActivity picker = (SelectContactActivity) ProgramSteps.open(ProgramSteps.nextStarted(3000));
        assertFalse(picker.isFinishing());
        NavigationBar bar = picker.getNavigationBar();
        assertEquals(picker.getString(R.string.invite_circle_member), ((TextView) bar.getTitle()).getText().toString());
    }
}

package net.milalio.milalio.msg;

import android.app.Activity;
import android.view.View;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.detail.SimpleUserListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The address book as the message tab opens it (MsgMainFragment.toContact): its list fills the screen
 * below the search box, the letter index a narrow strip at the list's right edge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MsgContactFragmentTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void listFillsTheScreenWithTheIndexAtItsEdge() throws Exception {
        ProgramSteps.startLoggedIn();
        MsgMainFragment.toContact(RuntimeEnvironment.getApplication());
        Activity book = ProgramSteps.open(ProgramSteps.nextStarted(3000));
        assertEquals(SimpleUserListActivity.class, book.getClass());
        View list = book.findViewById(R.id.lv_invite_user_list);
        View sidebar = book.findViewById(R.id.sidebar);
        int[] box = new int[2], rows = new int[2], index = new int[2];
        book.findViewById(R.id.et_input).getLocationInWindow(box);
        list.getLocationInWindow(rows);
        sidebar.getLocationInWindow(index);
        int screen = book.getWindow().getDecorView().getHeight();
        assertTrue(box[1] < rows[1] && rows[1] + list.getHeight() == screen && list.getHeight() > screen / 2);
        assertTrue(sidebar.isShown() && sidebar.getWidth() < list.getWidth() / 4
                && index[0] + sidebar.getWidth() == rows[0] + list.getWidth());
    }
}
